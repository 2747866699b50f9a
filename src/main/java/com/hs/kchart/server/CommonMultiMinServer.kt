/*
 * Draws an intraday time line together with extra series from a MultiMinEntity. drawMinuteArea
 * first draws every data set's line, each scaled to its own axis range, and then the base minute
 * series through the parent renderer, so the base line ends up on top. draViewText builds the
 * left-axis label list before handing off to the parent. drawTextPairs stacks label pairs from the
 * bottom of chartRect upward and calls a color hook before each text. Touch display is delegated
 * to a MultiTouchEvent.
 */
package com.hs.kchart.server

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.dordevo.kchart.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MultiMinEntity
import com.draledor.stock.ui.widget.kChart.server.MultiTouchEvent
import com.draledor.stock.ui.widget.kChart.server.TimeLineRenderer
import com.draledor.stock.ui.widget.kChart.utils.AxisLabelUtils
import com.draledor.stock.ui.widget.kChart.utils.ChartColors
import chart.dataset.ExtremeDataSet
import app.chart5.ChartDimens

open class CommonMultiMinServer<T : MultiMinEntity<ExtremeDataSet<LastDayQuote>>> : TimeLineRenderer<T> {

    /**
     * Holds the labels from the most recent draViewText call. Before that call, every lookup in
     * onLeftTextPreDraw receives null.
     */
    private var leftTexts: List<String>? = null

    /**
     * The private setter lets subclasses adjust this paint but not replace it.
     */
    protected var subLinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
        private set

    protected constructor() : super(null, false)

    override fun drawMinuteArea(
        canvas: Canvas?,
        areaRect: RectF?,
        stockEntities: ArrayList<out ChartDataBean>?,
        maxShow: Int,
        circle: Boolean
    ) {
        // Data sets are drawn before the base series so the base line is painted over them.
        drawAllDataSets(canvas, areaRect, maxShow, circle)
        drawStockEntities(canvas, areaRect, stockEntities, maxShow, circle)
    }

    /**
     * Hook for the base series; by default it is the parent's minute-area drawing.
     */
    protected open fun drawStockEntities(
        canvas: Canvas?,
        areaRect: RectF?,
        stockEntities: ArrayList<out ChartDataBean>?,
        maxShow: Int,
        circle: Boolean
    ) {
        super.drawMinuteArea(canvas, areaRect, stockEntities, maxShow, circle)
    }

    protected open fun drawDataSetLine(
        canvas: Canvas?,
        areaRect: RectF?,
        dataSet: ExtremeDataSet<LastDayQuote>?,
        maxShow: Int,
        circle: Boolean
    ) {
        // Null arguments and hidden sets draw nothing.
        if (canvas == null || areaRect == null || dataSet == null || !dataSet.visible) return
        val stockEntities = dataSet.allKlineTradeEntities
        if (stockEntities.isEmpty()) return

        // data must be a MultiMinEntity, since the plain cast throws otherwise.
        val entity = data as MultiMinEntity<ExtremeDataSet<LastDayQuote>>

        // Each set uses its own axis range, not the base series range.
        val maxValue = entity.getMaxValueWithAxis(dataSet)
        val minValue = entity.getMinValueWithAxis(dataSet)

        val xSpacing = barWidth
        // Entry i sits at areaRect.left + i * barWidth, at the bar's left edge rather than its
        // center.
        var startX = areaRect.left
        val count = stockEntities.size

        val linePath = Path()


        var isFirst = true
        var index = 0

        var topMax = 0F

        for (entry in stockEntities) {
            // 空值会断开折线
            if (entry == null) {
                startX += xSpacing
                index++
                isFirst = true
                continue
            }

            val value = entry.numericValue
            // Linear mapping with the max at the top: with top 0, height 100, min 10 and max 20, a
            // value of 15 gives y = 50 and a value of 20 gives y = 0.
            val yLine = areaRect.top + (1 - (value - minValue) / (maxValue - minValue)) * areaRect.height()

            if (topMax < value) {
                topMax = value
            }
            if (isFirst) {
                linePath.moveTo(startX, yLine)
                isFirst = false
            } else {
                linePath.lineTo(startX, yLine)
            }

            // The hook fires only when the last entry is non-null and circle is set, and the loop
            // ends there.
            if (index == count - 1 && circle) {
                onCirclePoint(startX, yLine)
                break
            }
            startX += xSpacing
            index++
        }

        // A value of 0 keeps the paint's current color. subLinePaint is created with the server,
        // so it is ready before any line is drawn.
        if (dataSet.entryCount != 0) {
            subLinePaint.color = dataSet.entryCount
        }
        canvas.drawPath(linePath, subLinePaint)
    }

    /**
     * Receives the coordinates of the last drawn point; by default it does nothing.
     */
    protected open fun onCirclePoint(startX: Float, valueY: Float) {

    }

    protected open fun drawAllDataSets(canvas: Canvas?, areaRect: RectF?, maxShow: Int, circle: Boolean) {
        // Every set is passed on, including hidden ones, which drawDataSetLine then skips.
        val entity = data as? MultiMinEntity<ExtremeDataSet<LastDayQuote>> ?: return
        entity.mDataSets?.forEach { dataSet ->
            drawDataSetLine(canvas, areaRect, dataSet, maxShow, circle)
        }
    }

    /**
     * 画文字
     */
    override fun draViewText(topBorder: RectF?, borderRect: RectF?, tEntity: MinsChartData?) {
        // Both the border and the minute data are needed; otherwise neither the labels nor the
        // parent text are drawn.
        topBorder ?: return
        tEntity ?: return
        val maxValue = tEntity.maxValueMins
        val minValue = tEntity.minValueMins
        // 组装左轴文字
        leftTexts = AxisLabelUtils.buildYAxisLabels(
            maxValue,
            minValue,
            viewport.topPadding,
            viewport.bottomPadding,
            tEntity.Yclose,
            topBorder
        )
        // The parent runs after leftTexts is set, so the left label colors can read it.
        super.draViewText(topBorder, borderRect, tEntity)

    }

    override fun drawOverlay() {
        // Touch display is drawn only for a MultiTouchEvent; any other touch type draws nothing
        // here.
        val touch = touchEvent ?: return
        val entity = data ?: return
        touch.let {
            (it as? MultiTouchEvent)
                ?.showTouchAt(
                    canvas,
                    entity as MultiMinEntity<ExtremeDataSet<LastDayQuote>>,
                    barWidth,
                    viewWidth,
                    viewHeight,
                    fullScreen,
                    pageIndex
                )
        }
    }

    override fun drawTextPairs(
        leftList: ArrayList<String>?,
        rightList: ArrayList<String>?,
        paint: Paint?,
        outside: Boolean
    ) {
        if (paint == null || leftList == null || rightList == null) return

        val count = leftList.size

        // The usable height is chartRect's height minus leftMargin.
        val remainHeight = chartRect.height() - ChartDimens.leftMargin

        // count labels have count - 1 gaps. For example, height 200, leftMargin 20 and 4 labels
        // give stepY 60, so the baselines sit at bottom, bottom - 60, bottom - 120 and bottom -
        // 180 (each also minus the stroke width).
        val stepY = remainHeight / (count - 1)

        var textY = chartRect.bottom - ChartDimens.strokeWidth // baseline

        // Index 0 is drawn at the bottom and later indices move upward.
        for (i in leftList.indices) {
            val leftText = leftList[i]
            // Missing right entries are drawn as empty text.
            val rightText = rightList.getOrNull(i) ?: ""

            // When outside, the left text is right-aligned against chartRect.left, outside the
            // chart; otherwise it starts one pointRadius inside.
            val leftX = if (outside) {
                chartRect.left - paint.measureText(leftText)
            } else {
                chartRect.left + ChartDimens.pointRadius
            }

            val rightX = if (outside) {
                chartRect.right
            } else {
                chartRect.right - paint.measureText(rightText) - ChartDimens.pointRadius
            }
            onLeftTextPreDraw(paint,i)
            // 左文字
            canvas.drawText(leftText, leftX, textY, paint)
            onRightTextPreDraw(paint,i)
            // 右文字
            canvas.drawText(rightText, rightX, textY, paint)

            textY -= stepY
        }
    }

    open fun onLeftTextPreDraw(paint: Paint, index: Int) {
        // The color comes from the leftTexts entry at the same index, not from leftList, and falls
        // back to the hs_text_left resource color.
        paint.color = ChartColors.getPercentColorOr(leftTexts?.getOrNull(index), ResourceUtils.getColor(R.color.hs_text_left))

    }
    /**
     * Does nothing by default, so the right text keeps whatever color the left hook just set.
     */
    open fun onRightTextPreDraw(paint: Paint, index: Int) {
    }

}
