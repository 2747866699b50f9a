/*
 * Renders a bar chart through the parent renderer and then overlays each data set's line series,
 * with its own Y axis labels. draw does nothing without a dataProvider. Otherwise the bars come
 * first, then for each data set the drawLineCommon hook, the line path from drawStickLine, and
 * drawLast. drawY adds the line labels on the side the set chooses, spreading the set's text list
 * evenly over getYCalculateRect from bottom to top. Points are placed by mapping each value
 * between the set's getMinValue2 and getMaxValue3 onto indexRect. Subclasses can react through
 * onLinePointsReady and drawSelfOnLine.
 */
package com.draledor.stock.ui.widget.chart.server

import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import app.elroto.PageNavigator
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.chart.dataset.BaseBarLineDataSet
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import com.draledor.stock.ui.widget.chart.entity.BaseBarLineEntity
import app.chart.dataset.BarDataSet.LabelPosition
import dimens.Dimens
import axis.AxisConfig

/**
 * 基本柱状图+折线图Server
 *
 */
open class BaseBarLineServer<T : BaseBarLineDataSet<out BaseBarLineEntity>, V : BarEntity>(
    whenIndexFirst0Callback: PageNavigator.EdgeListener?
) :
    BarChartRenderer<T, V>(whenIndexFirst0Callback) {

    //折线画笔
    protected val brokenLinePaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    override fun draw() {
        if (dataProvider == null) {
            return
        }
        // Bars are drawn before the lines, so the lines appear on top of them.
        super.draw()

        // 绘制折线图
        drawDataSets2()
    }

    /**
     * 画折线图
     */
    protected open fun drawDataSets2() {
        val itemList = dataProvider.items
        for (dataSetIndex in itemList.indices) {
            val dataSet = itemList[dataSetIndex]
            drawLineCommon(dataSet, dataSetIndex)
            // 1.绘制折线图
            drawStickLine(dataSet)
            drawLast(dataSet)
        }
    }

    /**
     * Called once per line with the collected points. The list is empty unless the set has
     * showPoints on.
     */
    protected open fun onLinePointsReady(pointList: MutableList<out PointF?>?) {
    }

    fun getOffset(): Float {
        return offsetX
    }

    /**
     * The parent's bar axis labels come first, then this set's line labels.
     */
    override fun drawY(set: T) {
        super.drawY(set)
        drawLineYAxis(
            set.lineYAxisDependency,
            set.getLineMaxMinTextList(),
            set.lineYAxisSide,
        )
    }

    /**
     * 绘制Y轴上的数值
     *
     * @param dependency     Y轴所在的一侧
     * @param maxMinTextList 数值列表
     * @param side           数值的内外显示
     */
    protected open fun drawLineYAxis(
        dependency: AxisConfig.AxisSide,
        maxMinTextList: ArrayList<String?>,
        side: LabelPosition,
    ) {
        val labelCount = maxMinTextList.size
        val yCalculateRect = getYCalculateRect()
        val typeface = getYTypeface()
        textPaint4.typeface = typeface

        // Label 0, the smallest value in the set's ascending list, sits half the item padding
        // below the rect bottom. Each later label steps upward.
        val startY = yCalculateRect.bottom + Dimens.itemPadding / 2;

        // Example: a 300 px tall rect with 5 labels puts them 75 px apart. At least two labels are
        // needed for a finite gap.
        var gap: Float = yCalculateRect.height() / (labelCount - 1)
        var startX: Float

        var dyRightY = startY
        val labelPadding: Float = labelPadding

        for (i in maxMinTextList.indices) {
            val labelText = maxMinTextList[i] ?: continue
            // On the left axis, outside labels end labelPadding to the left of the rect and inside
            // labels start labelPadding to its right. The right axis mirrors this.
            startX = if (dependency == AxisConfig.AxisSide.LEFT) {
                if (side == LabelPosition.OUT) {
                    yCalculateRect.left.minus(textPaint4.measureText(labelText)).minus(labelPadding)
                } else {
                    yCalculateRect.left.plus(labelPadding)
                }
            } else {
                if (side == LabelPosition.OUT) {
                    yCalculateRect.right.plus(labelPadding)
                } else {
                    yCalculateRect.right.minus(textPaint4.measureText(labelText)).minus(labelPadding)
                }
            }

            val labelY = adjustLabelY(dyRightY, i, maxMinTextList.size)

            when (i) {
                0 -> {
                    canvas.drawText(labelText, startX, labelY, textPaint4)
                }
                maxMinTextList.size - 1 -> {
                    canvas.drawText(labelText, startX, labelY, textPaint4)
                }
                else -> {
                    canvas.drawText(labelText, startX, labelY, textPaint4)
                }
            }
            dyRightY -= gap
        }
        // Resets to the default typeface, not to whichever one was set before the call.
        textPaint4.typeface = Typeface.DEFAULT
    }

    protected open val labelPadding: Float
        get() = 0f

    protected open fun getYCalculateRect(): RectF {
        return volumeRect
    }

    protected open fun getYTypeface(): Typeface {
        return Typeface.DEFAULT
    }

    protected open fun adjustLabelY(start: Float, position: Int, size: Int): Float {
        val baseline: Float = when (position) {
            0 -> {
                // The bottom label is raised 4 dp and the top one lowered 5 dp, pulling both end
                // labels toward the middle of the rect.
                start.minus(UiUtil.dipToPxInt(4))
            }

            size - 1 -> {
                start.plus(UiUtil.dipToPxInt(5))
            }

            else -> {
                start
            }
        }
        return baseline
    }

    fun getBorder(): RectF {
        // Returns a copy, so callers can change it without affecting contentRect.
        return RectF(contentRect)
    }

    /**
     * 绘制折线图
     */
    protected open fun drawStickLine(set: T) {
        val minValue = set.getMinValue2()
        val maxValue = set.getMaxValue3()

        brokenLinePaint.color = set.lineColor
        brokenLinePaint.strokeWidth = set.lineWidth

        val allColumnItemCount = set.entries2.size
        val path = Path()
        val itemList = dataProvider.items
        // 每组柱子的初始位置
        var groupStartX: Float = dataProvider.centerX
        val pointList: MutableList<PointF?> = ArrayList()

        var needMove = true
        for (i in 0 until allColumnItemCount) {
            var oneGroupOffset = 0f
            for (entryIndex in itemList.indices) {
                oneGroupOffset += itemList[entryIndex].valueOffset
            }

            val entry: BaseBarLineEntity? = set.entries2[i]
            // Null or blank entries still move x forward. With ignoreInvalid set, the next valid
            // point starts a new segment; otherwise the line joins the valid points on either side
            // of the gap.
            if (entry == null || TextFormatUtils.isBlank(entry.value)) {
                if (set.ignoreInvalid) {
                    // 如果忽略无效点，则将下个点指定为移动指令
                    needMove = true
                }
                groupStartX += oneGroupOffset
                continue
            }

            // Maps the value into indexRect, with larger values drawn higher. Example: min 0, max
            // 100, value 25, top 10 and height 200 give y = 0.75 × 200 + 10 = 160.
            val calRate: Double =
                (TextFormatUtils.parseDoubleOrZero(entry.value) - minValue) / (maxValue - minValue)
            val calValue = (1 - calRate) * indexRect.height() + indexRect.top
            val centerX: Float = groupStartX + set.valueOffset / 2

            // needMove starts true, so the first valid point always moves the pen instead of
            // drawing a line to it.
            if (needMove) {
                path.moveTo(centerX, calValue.toFloat())
                needMove = false
            } else {
                path.lineTo(centerX, calValue.toFloat())
            }
            if (set.showPoints) {
                pointList.add(PointF(centerX, calValue.toFloat()))
            }
            // Called for every drawn point, whether or not showPoints is set.
            drawSelfOnLine(i, centerX, calValue.toFloat(), set)
            groupStartX += oneGroupOffset + dataProvider.spacing
        }
        canvas.drawPath(path, brokenLinePaint)
        onLinePointsReady(pointList)
    }

    protected fun drawLast(set: T) {
    }

    /**
     * 子类/具体业务实现自定义 [dataSet] 画折线
     */
    protected open fun drawLineCommon(dataSet: T, position: Int) {
    }

    /**
     * 在折线图点展示上方展示数据
     */
    protected open fun drawSelfOnLine(j: Int, x: Float, y: Float, set: T) {
    }
}
