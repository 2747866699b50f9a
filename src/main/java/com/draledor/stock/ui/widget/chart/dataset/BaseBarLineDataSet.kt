/*
 * Extends a bar data set with a second, line series read from each entity's string value, and
 * keeps a separate vertical range for that line. Each setOffsetShow call runs the parent's
 * handling and then recomputes the line maximum and minimum from entries2. The raw extremes are
 * either padded with the inherited scales and rect margins or handed to an optional
 * ValuePairMapper. The renderer reads the range through getMaxValue3 and getMinValue2 and builds
 * axis text with getLineMaxMinTextList, so these values are only current after setOffsetShow has
 * run.
 */
package com.draledor.stock.ui.widget.chart.dataset

import android.graphics.RectF
import app.elroto.PageNavigator
import com.dordevo.chart.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.chart.entity.BaseBarLineEntity
import app.chart.dataset.BarDataSet
import app.chart.dataset.BarDataSet.LabelPosition
import format.DigitFormatter
import format.ValueFormatter
import format.ValuePairMapper
import axis.AxisConfig

/**
 * 基本柱状图+折线图DataSet
 *
 */
open class BaseBarLineDataSet<T : BaseBarLineEntity>(values: List<T>?, label: String?) :
    BarDataSet<T>(values, label) {

    /**
     * 是否忽略无效点方式(true-有效点连成区间, false-无效点视为0)
     * */
    var ignoreInvalid: Boolean = false
        private set

    /**
     * The line range filled by calculateMinMax. Both stay 0 until setOffsetShow runs.
     */
    private var maxValue3: Double = 0.0
    private var minValue2: Double = 0.0
    private var labelCount3: Int = 5
    private var valueFormatter2: ValueFormatter? = null

    /**
     * Stroke width of the line: 1 dp converted to pixels by default.
     */
    var lineWidth: Float = UiUtil.dipToPxFloat(1f)
        private set

    // 折线图的y轴范围计算器
    private var rangeCalculator: ValuePairMapper? = null

    /**
     * By default the line labels go on the right side, inside the rect.
     */
    var lineYAxisDependency = AxisConfig.AxisSide.RIGHT

    var lineYAxisSide: LabelPosition = LabelPosition.IN

    var lineColor: Int = ResourceUtils.getColor(R.color.fundFlowLine_effect)

    var showPoints = false

    override fun setOffsetShow(
        indexUtil: PageNavigator?,
        topBorderRect: RectF?,
        topRect: RectF?
    ) {
        super.setOffsetShow(indexUtil, topBorderRect, topRect)
        calculateMinMax(topBorderRect, topRect)
    }

    private fun calculateMinMax(topBorderRect: RectF?, topRect: RectF?) {
        // Starting values that any parsed entry replaces. If no minimum is found, it falls back to
        // 0 below.
        maxValue3 = -2147483648.0
        minValue2 = Float.MAX_VALUE.toDouble()

        for (entity in entries2) {
            val itemValue = entity ?: continue
            if (minValue2 > TextFormatUtils.parseDoubleOrZero(itemValue.value)) {
                // 如果是忽略无效值, 则剔除掉
                if (ignoreInvalid) {
                    // With ignoreInvalid set, a blank value never lowers the minimum. The maximum
                    // check below makes no such distinction.
                    if (TextFormatUtils.isNonBlank(itemValue.value)) {
                        minValue2 = TextFormatUtils.parseDoubleOrZero(itemValue.value)
                    }
                } else {
                    minValue2 = TextFormatUtils.parseDoubleOrZero(itemValue.value)
                }
            }
            if (maxValue3 < TextFormatUtils.parseDoubleOrZero(itemValue.value)) {
                maxValue3 = TextFormatUtils.parseDoubleOrZero(itemValue.value)
            }
        }

        if (minValue2 == Float.MAX_VALUE.toDouble()) {
            minValue2 = 0.0
        }

        if (null == rangeCalculator) {
            // 扩大最大值范围
            if (maxValue3 > 0) maxValue3 *= positiveScale.toDouble()

            // 最小值不小于零时才按比例处理
            if (minValue2 >= 0) {
                // 扩大最小值范围
                minValue2 *= negativeScale.toDouble()
            }

            // 计算上下边框的最大值
            topBorderRect?.apply {
                topRect?.apply {
                    val topRectMargin = ((topBorderRect.height() - topRect.height()) / 2)
                    // 如果两个高度不一致，则重新计算数据最值
                    if ((topRectMargin != 0f) && isAutoAdjust) {
                        // Widens the range so the data fills the inner rect while the border rect
                        // gets the extra margin. Example: max 100, min 0, inner height 200 and
                        // border height 240 give a 20 px margin at 0.5 per px, so the range
                        // becomes -10 to 110.
                        val dataHeight = maxValue3 - minValue2
                        val adjustRate = dataHeight / topRect.height()
                        val topSplitValue = adjustRate * topRectMargin
                        maxValue3 += topSplitValue
                        minValue2 -= topSplitValue
                    }
                }
            }
        } else {
            val result = rangeCalculator?.compute(maxValue3, minValue2)
            // The mapper's first element becomes the maximum and its second the minimum. A null or
            // shorter result keeps the unscaled raw extremes.
            if (result?.size ?: 0 >= 2) {
                maxValue3 = result!![0]
                minValue2 = result[1]
            }
        }
        // Runs last, so an empty set always ends with a range of -1000 to 1000, whatever the
        // mapper returned.
        if (entries2.size == 0) {
            maxValue3 = 1000.0
            minValue2 = -1000.0
        }
    }

    fun getLineMaxMinTextList(): ArrayList<String?> {
        val textList = ArrayList<String?>(labelCount3)
        val amplitude = getMaxValue3() - getMinValue2()
        // 计算数值比例
        val labelDiff = amplitude / (labelCount3 - 1)

        for (i in 0 until labelCount3) {
            val temp = labelDiff * i + getMinValue2()
            textList.add(getLineValueFormatter().getFormattedValue(temp, null))
        }
        return textList
    }

    open fun getLineValueFormatter(): ValueFormatter {
        // While no formatter is set, each call returns a new DigitFormatter(2).
        return valueFormatter2 ?: DigitFormatter(2)
    }

    fun setLineValueFormatter(formatter: ValueFormatter?) {
        this.valueFormatter2 = formatter
    }

    fun setRangeCalculator(calculator: ValuePairMapper?) {
        this.rangeCalculator = calculator
    }

    fun setLabelCount3(labelCount: Int) {
        this.labelCount3 = labelCount
    }

    fun getMaxValue3(): Double {
        return maxValue3
    }

    fun getMinValue2(): Double {
        return minValue2
    }
}
