/*
 * Draws the back-test grid chart on top of UpDownServer, with its own touch overlay and range
 * labels. The base axis texts, date text and vertical lines are replaced with nothing. drawOverlay
 * maps touchIndex to the centre of its column and draws the vertical touch line and date box
 * through drawSelfTouch. It then passes a y clamped to candleRect to the touch event's price
 * drawing. onDrawExtras draws the top line, the limit lines and then the start and end date
 * labels, which use the values last stored by setDateRange and setIndexRange. initPaints must run
 * before drawSelfTouch, because that is where the lateinit touchLinePaint is assigned.
 */
package com.dordevo.trade.condorder.girdextension.ui.kchart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MainIndexCalculator
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils
import app.quotes.AppConfig
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import kotlin.math.max

class GridDragStockServer(
    touchEvent: TouchEvent?,
    LAND: Boolean,
    whenIndexFirst0Callback: ChartDataWindow.LoadCallback?,
    context: Context?
) : UpDownServer(touchEvent, LAND, whenIndexFirst0Callback, context) {


    /**
     * Texts drawn as the range labels; both are null until setDateRange is called.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * Column indices whose left edges set the x positions of the start and end labels.
     */
    private var startIndex = 0
    private var endIndex = 0

    fun setDateRange(start: String?, end: String?) {
        startDate = start
        endDate = end
    }

    fun setIndexRange(startIndex: Int, endIndex: Int) {
        this.startIndex = startIndex
        this.endIndex = endIndex
    }

    private var touchEnabled = true

    /** false hides the price label at the touch line; the line and the date box still show. */
    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    /**
     * Touch text shows only when both this flag and the base class's own check allow it.
     */
    override fun isTouchTextEnabled(): Boolean = touchEnabled && super.isTouchTextEnabled()


    override fun drawAxisTexts(xLabels: ArrayList<String?>?, paint: Paint?, left: Boolean, out: Boolean) {}

    override fun drawSelfTouch(tradeEntity: StockQuote?, valueX: Float, valueY: Float) {
        // The touch line spans the full height of chartRect at valueX.
        val path = Path()
        path.moveTo(valueX, chartRect.top)
        path.lineTo(valueX, chartRect.bottom)
        canvas.drawPath(path, touchLinePaint)

        //划线上时间文字
        val touchDate = tradeEntity?.name ?: ""
        // Drops the last two characters, removes spaces, then turns "&nbsp;" into real spaces.
        // Texts of two characters or fewer are kept as they are.
        val touchDateTxt =
            if (touchDate.length > 2) touchDate.substring(0, touchDate.length - 2).replace(
                " ",
                ""
            ).replace("&nbsp;", " ") else touchDate
        // The box is the text width plus one pointStrokeWidth of padding on each side. It is
        // centred on valueX and then shifted to stay inside chartRect.
        val txtWidth = axisPaint.measureText(touchDateTxt)
        val rectWidth = txtWidth + 2 * ChartSizes.pointStrokeWidth
        var rectLeft = valueX - rectWidth / 2
        val rectRight: Float
        val rectTop: Float

        // 调整矩形左边界，确保不超出图表区域左边界
        rectLeft =  max(rectLeft.toDouble(), chartRect.left.toDouble()).toFloat()

        rectRight = rectLeft + rectWidth

        // 调整矩形右边界，确保不超出图表区域右边界
        if (rectRight > chartRect.right) {
            // rectRight keeps its earlier value, but the box is drawn to rectLeft + rectWidth, so
            // it still ends at chartRect.right.
            rectLeft = chartRect.right - rectWidth
        }
        // The box sits directly under the chart area and is ChartSizes.leftMargin tall.
        rectTop = chartRect.bottom.toFloat()
        touchRectPaint.color = ResourceUtils.getColor(R.color.touchRect)
        // 绘制背景矩形
        canvas.drawRect(
            rectLeft,
            rectTop,
            rectLeft + rectWidth,
            rectTop + ChartSizes.leftMargin,
            touchRectPaint
        )
        // The paint keeps this colour and the bold typeface for any later draws that use
        // axisPaint.
        axisPaint.color = ResourceUtils.getColor(R.color.touchText)
        axisPaint.typeface = AppConfig.typefaceBold
        canvas.drawText(
            touchDateTxt,
            rectLeft + ChartSizes.pointStrokeWidth,
            chartRect.bottom + ChartSizes.rightMargin,
            axisPaint
        )
    }

    override fun drawOverlay() {
        val candleEntity =
            data as IndexCandleEntity?
        val position: Int = touchIndex

        if (candleEntity == null ) return
        // Returns for any negative touchIndex, for an index past the last entry and for every
        // index when the list is empty.
        if(position <0 || position > candleEntity.cellTradeEntities.size-1) return
        val columnWidth = barWidth
        // Centre of the touched column. For example, position 3, barWidth 10 and left 20 give 30
        // + 5 + 20 = 55.
        val activeIndexEnd = position * columnWidth + columnWidth / 2 + chartRect.left
        val selectedPoint = candleEntity.cellTradeEntities[position]
        drawSelfTouch(selectedPoint, activeIndexEnd, viewHeight)
        // Only the price line's y is clamped to candleRect; the vertical touch line above used the
        // raw viewHeight.
        var clampedY = viewHeight
        if (clampedY < candleRect.top) {
            clampedY = candleRect.top
        }
        if (clampedY > candleRect.bottom) {
            clampedY = candleRect.bottom
        }
        // The cast requires the chart data to also be a MainIndexCalculator; otherwise it throws
        // ClassCastException.
        touchEvent?.drawPriceTouchLegacy(
            canvas,
            selectedPoint,
            activeIndexEnd,
            clampedY,
            candleEntity as MainIndexCalculator<*>,
            fullScreen,
            position
        )
    }


    override fun drawTextDate(canvas: Canvas?, chartRect: RectF?) {
    }

    override fun drawVerticalLine(chartRect: RectF?) {
    }

    override fun initPaints() {
        super.initPaints()
        // Replaces the base setup with a stroke paint in the touchline colour, which drawSelfTouch
        // uses for the vertical line.
        touchLinePaint =
            ChartPaintUtils.createStrokePaint(ResourceUtils.getColor(R.color.touchline))

    }

    private fun drawDateLabels() {
        val candleWidth: Float = barWidth
        // Labels are placed at the left edge of each index's column. For example, startIndex 2
        // with barWidth 10 and left 20 gives x 40.
        val startX = chartRect.left + startIndex * candleWidth
        val endX = chartRect.left + endIndex * candleWidth
        val y =
            chartRect.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing / 2f
        val dateText = "$startDate $endDate"
        val textWidth = labelPaint.measureText(dateText)
        // 判断 当前的日期是否打印的下

        if (startX + textWidth > endX) {
            var centerX = ((startX + endX) / 2f) - (textWidth / 2f)
            if (centerX < chartRect.left) centerX = chartRect.left
            if (centerX + textWidth > chartRect.right) centerX = chartRect.right - textWidth
            canvas.drawText(dateText, centerX, y, labelPaint)
        } else {
            val endDateWidth = labelPaint.measureText(endDate)
            canvas.drawText(startDate ?: "", startX, y, labelPaint)
            canvas.drawText(endDate ?: "", endX - endDateWidth, y, labelPaint)
        }
    }

    override fun onDrawExtras() {
        drawTopLine()
        drawLimitLines()
        // Range labels are drawn last, so they paint over the top and limit lines where they
        // overlap.
        drawDateLabels()
    }

    lateinit var touchLinePaint: Paint

}
