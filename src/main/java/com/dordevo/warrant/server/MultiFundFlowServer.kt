/*
 * Renders a fund-flow bar chart in which each visible entry carries two values, drawn as
 * overlapping bars around a zero line at mid-height. It also draws the axis labels on both sides
 * and two header captions. drawBars scales every bar against the larger magnitude of the set's
 * yMax3 and yMin3, so that value fills half the plot height. drawBorder sizes the border from the
 * widest label on each side and keeps volumeRect and indexRect aligned with it. Once
 * bindLegendView has supplied a view, its width fixes the right border edge, and drawOverlay uses
 * it to right-align the second caption.
 */
package com.dordevo.warrant.server

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import app.chart.dataset.CandleDataSet2.InOut
import app.chart.dataset.YAxisDataSet
import app.chart5.ChartSizes
import app.elroto.PageNavigator
import app.quotes.AppConfig
import com.dordevo.warrant.R
import com.dordevo.warrant.dataset.MultiFundFlowDataSet
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.entity.BarEntry
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer2
import dimens.Dimens
import axis.AxisConfig
import kotlin.math.abs

/**
 * 资金流向--多组数据
 */
class MultiFundFlowServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) :
    BarChartRenderer2<MultiFundFlowDataSet, BarEntry>(whenIndexFirst0Callback) {
    /**
     * Scratch rect that drawOverlay reuses to measure each caption's text bounds.
     */
    val bounds = Rect()
    /**
     * Stays null until bindLegendView is called. While it is null, drawBorder leaves the right
     * edge alone and drawOverlay skips the right caption.
     */
    private var legendView: View? = null
    /**
     * Caption paint for drawOverlay, created in init and exposed through getTextPaint.
     */
    private val textPaint10: Paint
    override fun drawBarExtras(set: MultiFundFlowDataSet?) {
        drawBarSet(set)
    }

    override fun drawBars(set: MultiFundFlowDataSet?, rectF: RectF?) {
        // Nothing is drawn unless the set is non-null and isShowLabels is set.
        if (set != null && set.isShowLabels) {
            val text2s = set.visibleEntries
            val zeroBased = set.isZeroBased
            val symmetric = set.isSymmetric
            val max = set.yMax
            // The larger magnitude of the range reaches half the chart's height.
            val maxAbs = maxOf(abs(set.yMax3), abs(set.yMin3))
            // Width of one entry slot is the plot width divided by lastIndex. For example, 300 px
            // over a lastIndex of 60 gives 5 px, and unitLeft advances by this amount per entry.
            val inverseUnitWidth = rectF!!.width() / lastIndex
            var unitLeft = rectF.left
            val dataSetOffset = set.offset
            val barWidth: Float
            // A positive offset sets the bar width as a fraction of a slot: an offset of 0.6 on a
            // 5 px slot gives 3 px. Otherwise axisWidth is read as dp.
            barWidth = if (dataSetOffset > 0) {
                dataSetOffset * inverseUnitWidth
            } else {
                UiUtil.dipToPxFloat(set.axisWidth)
            }
            val textEntitiesSize = text2s.size
            for (i in 0 until textEntitiesSize) {
                val textEntity = text2s[i]
                val z = TextFormatUtils.parseDoubleOrZero(textEntity.z)
                val barColors = set.barColors
                auxTextPaint.color = barColors[0]
                // Each entry's data must be a list with at least two elements, because the cast
                // and the two index reads require it.
                val textData = textEntity.data as List<*>
                val val1 = TextFormatUtils.valueOf(textData[0])
                val val2 = TextFormatUtils.valueOf(textData[1])
                val num1 = TextFormatUtils.parseDoubleOrZero(val1)
                val num2 = TextFormatUtils.parseDoubleOrZero(val2)
                // 两组数据同号时先画两者之和
                if (num1 > 0 && num2 > 0 || (num1 < 0 && num2 < 0)) {
                    // set.isZeroBased2 is passed as drawBar's isLeft flag, which picks the half of
                    // the slot the bars occupy.
                    drawBar(
                        canvas, rectF, inverseUnitWidth, barWidth, unitLeft,
                        num1 + num2, maxAbs, set.isZeroBased2, auxTextPaint
                    )
                } else {
                    drawBar(
                        canvas, rectF, inverseUnitWidth, barWidth, unitLeft,
                        num1, maxAbs, set.isZeroBased2, auxTextPaint
                    )
                }
                // The second value is always drawn last, in barColors[1], over the first bar. For
                // 3 and 2, the sum bar reaches 5, and only its top 3 stays in the first colour.
                // For 3 and −2, the two bars extend on opposite sides of the zero line.
                auxTextPaint.color = barColors[1]
                drawBar(
                    canvas, rectF, inverseUnitWidth, barWidth, unitLeft,
                    num2, maxAbs, set.isZeroBased2, auxTextPaint
                )
                unitLeft += inverseUnitWidth
            }
        }
    }

    /**
     * @param stickWidth  一格的宽度
     * @param barWidth    柱宽度
     * @param from        一格的左边
     */
    private fun drawBar(
        canvas: Canvas, rectF: RectF, stickWidth: Float, barWidth: Float, from: Float,
        value: Double, maxValue: Double, isLeft: Boolean, paint: Paint
    ) {
        // Centres the bar in its slot. With a stickWidth of 5 and a barWidth of 3 the side gap is
        // 1, giving a bar from 1 to 4 within the slot. isLeft then keeps only the left half (1 to
        // 2.5); otherwise the bar keeps the right half (2.5 to 4).
        val subtractDataWidth = (stickWidth - barWidth) / 2
        var left = from + subtractDataWidth
        if (!isLeft) {
            left += barWidth / 2
        }
        var right = from + stickWidth - subtractDataWidth
        if (isLeft) {
            right -= barWidth / 2
        }
        val top: Float
        val bottom: Float
        if (value >= 0) {
            //绘制在零线上方
            val h = (rectF.height() / 2 * value / maxValue).toFloat()
            bottom = rectF.top + rectF.height() / 2
            top = bottom - h
        } else {
            val h = (abs(value) * (rectF.height() / 2) / maxValue)
                .toFloat()
            // Negative bars hang down from the same mid line, because bottom minus half the height
            // equals top plus half the height.
            top = rectF.bottom - rectF.height() / 2
            bottom = top + h
        }
        canvas.drawRect(left, top, right, bottom, paint)
    }

    /**
     * 按左右两侧最宽的轴文字调整边框
     */
    override fun drawBorder(canvas: Canvas?, borderRect: RectF?) {
        if (borderRect == null) {
            return
        }
        var maxL = 0f//左侧最大的文字长度
        var maxR = 0f
        val chartDataSets = dataProvider.items
        val setSize = chartDataSets.size
        for (i in 0 until setSize) {
            val d = chartDataSets[i] as YAxisDataSet<*>
            // Right-axis sets are measured with formatLabels2 and all other sets with
            // formatLabels, so each side tracks its own widest label.
            if (AxisConfig.AxisSide.RIGHT == d.axisDependency) {
                val strings = d.formatLabels2()
                for (s in strings) {
                    val measureText = labelPaint.measureText(s)
                    if (measureText > maxR) {
                        maxR = measureText
                    }
                }
            } else {
                val strings = d.formatLabels()
                for (s in strings) {
                    val measureText = labelPaint.measureText(s)
                    if (measureText > maxL) {
                        maxL = measureText
                    }
                }
            }
        }
        // The left edge leaves room for the widest left label plus 10 dp. The right edge moves
        // only when a legend view is bound, and its width is then taken as the full span.
        borderRect.left = maxL + 10.dpToPxInt()
        if (legendView != null) {
            borderRect.right =
                legendView!!.width - maxR - 10.dpToPxInt()
        }
        // volumeRect and indexRect take the new horizontal bounds before the base class draws the
        // border.
        volumeRect.left = borderRect.left
        volumeRect.right = borderRect.right
        indexRect.left = borderRect.left
        indexRect.right = borderRect.right
        super.drawBorder(canvas, borderRect)
    }

    //重写y轴方法
    override fun drawY(
        dependency: AxisConfig.AxisSide?,
        maxMinTextList: ArrayList<*>?,
        side: InOut?
    ) {
        // Labels are spaced evenly from volumeRect's bottom upward, so the first label sits at the
        // bottom and the last at the top. For example, 5 labels on a 200 px rect gives a 50 px
        // step.
        val mHeight = volumeRect.height() / (maxMinTextList!!.size - 1)
        var y = volumeRect.bottom + Dimens.itemPadding / 2
        val size = maxMinTextList.size
        for (i in 0 until size) {
            val text = maxMinTextList[i] as String
            val x: Float
            if (dependency == AxisConfig.AxisSide.LEFT) {
                // Left labels start at volumeRect.left unless placed OUT, in which case they end 5
                // dp before it. Right labels start 5 dp past the right edge when OUT; otherwise
                // they end at the edge.
                if (side != InOut.OUT) {
                    x = volumeRect.left
                } else {
                    x = volumeRect.left - labelPaint.measureText(text) - 5.dpToPxInt()
                }
            } else {
                if (side == InOut.OUT) {
                    x = volumeRect.right + 5.dpToPxInt()
                } else {
                    x = volumeRect.right - labelPaint.measureText(text)
                }
            }
            // The bottom label is raised 4 dp and the top label lowered 5 dp, which pulls the end
            // labels toward the centre.
            if (i == 0) {
                canvas.drawText(text, x, y - 4.dpToPxInt(), labelPaint)
            } else if (i == maxMinTextList.size - 1) {
                canvas.drawText(text, x, y + 5.dpToPxInt(), labelPaint)
            } else {
                canvas.drawText(text, x, y, labelPaint)
            }
            y -= mHeight.toFloat()
        }
    }

    fun getTextPaint(): Paint = textPaint10

    /**
     * Only once a view is bound here are the right border edge and the right caption driven by its
     * width.
     */
    fun bindLegendView(view: View?) {
        legendView = view
    }

    override fun drawOverlay() {
        // The left caption starts 5 dp from the left edge, and its baseline at the text height
        // puts it at the top.
        val leftStr = ResourceUtils.getString(R.string.cm_close_price)
        val rightStr = ResourceUtils.getString(R.string.net_in)
        textPaint10.getTextBounds(leftStr, 0, leftStr.length, bounds)
        canvas.drawText(
            leftStr,
            5.dpToPxInt().toFloat(),
            bounds.height().toFloat(),
            textPaint10
        )
        textPaint10.getTextBounds(rightStr, 0, rightStr.length, bounds)
        // The right caption is drawn only when a legend view is bound, right-aligned 10 dp inside
        // that view's width.
        if (legendView != null) {
            canvas.drawText(
                rightStr, (legendView!!.width - 10.dpToPxInt() - bounds.width()).toFloat(),
                bounds.height().toFloat(), textPaint10
            )
        }
    }

    /**
     * Sets the axis label paint to bold, and sizes the caption paint from ChartSizes.topMargin.
     */
    init {
        textPaint.color = ResourceUtils.getColor(R.color.hs_text_second)
        textPaint10 = Paint()
        textPaint10.textAlign = Paint.Align.LEFT
        textPaint10.color = ResourceUtils.getColor(R.color.klinetext)
        textPaint10.isAntiAlias = true
        textPaint10.textSize = ChartSizes.topMargin.toFloat()
        labelPaint.typeface = AppConfig.typefaceBold
    }
}
