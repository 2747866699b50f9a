/*
 * Draws a five-day minute chart: day separator lines, each day's price area, an optional loading
 * line, the last price, date labels and trade markers. When all-day mode is on, it also shades
 * each day before and after fixed bar positions. drawContent runs each frame through drawContent2
 * and then the point controller. drawContent2 empties tradeList first and calls drawTradePoints
 * last, so only markers added by setPoint since that clear are drawn. Day widths are either
 * per-day interval sizes scaled to the chart width, for data types FutureDataTypeUtil flags, or an
 * even split. highlightPositions is rewritten per day by drawHalfTradeArea and read by
 * isBreakPoint.
 */
package com.dordevo.quotes.ui.detail.k.server

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.ext.getExtraData
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.bean.BuySellPoint
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings

class DetailMin5Server(
    touchEvent: TouchEvent?, isLand: Boolean, context: Context
) : MinuteChartServer(touchEvent, isLand) {

    /**
     * Trade markers with screen positions already set by setPoint. It is cleared at the start of
     * each drawContent2 pass so markers from earlier frames are not drawn again.
     */
    private val tradeList = ArrayList<TradeListBean>()
    private var dateStrings = ArrayList<String>()

    /**
     * The BuySellPoint renderer is only created on first access, which happens in drawTradePoints.
     */
    private val buySellPointLazy = lazy { BuySellPoint() }
    private val buySellPoint: BuySellPoint by buySellPointLazy

    private var allDayEnabled = false

    /**
     * Pair of bar indices that marks the shaded regions. drawHalfTradeArea resets it for each day
     * it draws, so between frames it holds the value chosen for the last day drawn.
     */
    private var highlightPositions: ArrayList<Int>? = arrayListOf(85, 182)
    private val dashPaint: Paint
    var allDayAreaPath: Path

    var allDayEffectPath: Path

    init {
        // Stroke for the vertical boundary lines of the shaded regions: 1 pixel wide, dashed 3dp
        // on and 3dp off.
        dashPaint = ChartPaintUtils.createStrokePaint(
            ResourceUtils.getColor(
                R.color.qt_k_all_day_effect
            )
        ).apply {
            strokeWidth = 1f
            pathEffect = DashPathEffect(
                floatArrayOf(
                    UiUtil.dipToPxInt(3).toFloat(), UiUtil.dipToPxInt(3).toFloat()
                ), 0f
            )
        }

        allDayAreaPath = Path()

        allDayEffectPath = Path()

    }

    private fun drawContent2() {

        // With no data the base class draws its own empty state and none of the five-day layers
        // run.
        if (!hasData()) {
            super.drawContent()
            return
        }

        tradeList.clear()
        updateBarWidth()

        val topRect = chartRect

        drawDayGridLines(topRect)

        drawGrid(chartRect)

        val bottomRect = candleRect

        draw5Area(canvas, bottomRect, data.minsTradeEntitysList)

        // Only while trades are loading, the title text is parsed as a price (0 if it cannot be
        // parsed) and drawn as a horizontal dashed line in the accent colour.
        if (tradeProvider.isLoading() && TextFormatUtils.isNonBlank(title)) {
            dashLinePaint.color = ResourceUtils.getColor(R.color.hs_accent)
            drawHorizontalLine(TextFormatUtils.parseFloatOrZero(title), candleRect, dashLinePaint)
        }
        drawLastPrice()

        drawTimeByDay(canvas, chartRect, data.dataType)

        draViewText(candleRect, chartRect, data)

        // When the chart is not being touched, listeners get the newest non-null entry, found by
        // scanning from the end. An empty or null list sends null, and a list of only nulls sends
        // nothing.
        if (!touched) {
            val list = data.allMinsTradeEntitysList
            if (!list.isNullOrEmpty()) {
                for (i in list.indices.reversed()) {
                    if (list[i] != null) {
                        touchEvent?.notifyRelease(list[i])
                        break
                    }
                }
            } else {
                touchEvent?.notifyRelease(null)
            }
        }

        // Drawn last so trade markers sit above the price areas and labels.
        drawTradePoints()
    }

    private fun drawHalfTradeArea(position: Int, bottomRect: RectF) {
        // All-day mode off means nothing is shaded for any day.
        if (!allDayEnabled) return

        // US option types skip the position lookup and shade only the left part of the day, up to
        // bar 83.
        if (MarketTypeChecker.isUsOption(data.dataType.toString())) {
            drawAllDayHighlight(bottomRect)
            return
        }

        highlightPositions = arrayListOf(85, 182)
        val halfTradePos = data.getExtraData("half_trade_position")

        // The day whose index equals the half_trade_position extra uses 83 and 137 instead of the
        // default 85 and 182.
        if (position.toString() == halfTradePos) {
            highlightPositions = arrayListOf(83, 137)
        }

        val positions = highlightPositions
        if (positions != null && positions.size >= 2) {
            val startIndex = positions.first()
            val endIndex = positions.last()
            val cellSize = barWidth
            val left = bottomRect.left

            touchTextPaint.color = ResourceUtils.getColor(R.color.qt_k_all_day_area)
            allDayAreaPath.reset()
            allDayEffectPath.reset()

            // Shade from the left edge up to the first highlight position
            val xStart = startIndex * cellSize + left

            allDayAreaPath.moveTo(left, bottomRect.bottom)
            allDayAreaPath.lineTo(left, bottomRect.top)
            allDayAreaPath.lineTo(xStart, bottomRect.top)
            allDayAreaPath.lineTo(xStart, bottomRect.bottom)
            canvas.drawPath(allDayAreaPath, touchTextPaint)

            allDayEffectPath.moveTo(xStart, bottomRect.top)
            allDayEffectPath.lineTo(xStart, bottomRect.bottom)
            canvas.drawPath(allDayEffectPath, dashPaint)

            allDayAreaPath.reset()
            allDayEffectPath.reset()

            // Shade from the last highlight position to the right edge
            val xEnd = left + endIndex * cellSize

            allDayAreaPath.moveTo(xEnd, bottomRect.bottom)
            allDayAreaPath.lineTo(xEnd, bottomRect.top)
            allDayAreaPath.lineTo(bottomRect.right, bottomRect.top)
            allDayAreaPath.lineTo(bottomRect.right, bottomRect.bottom)
            canvas.drawPath(allDayAreaPath, touchTextPaint)

            allDayEffectPath.moveTo(xEnd, bottomRect.top)
            allDayEffectPath.lineTo(xEnd, bottomRect.bottom)
            canvas.drawPath(allDayEffectPath, dashPaint)
        }
    }

    private fun drawDayGridLines(topRect: RectF) {
        // For flagged types each separator is placed after the cumulative scaled interval of days
        // 0 to 3. Example: width 500, total 10 and intervals 2, 2, 3, 1 give scale 50 and lines at
        // 100, 200, 350 and 400.
        if (FutureDataTypeUtil.isSpecificDataType(data.dataType.toString())) {
            val total = data.totalIntervalSize
            // A zero or negative total would make the scale divide by zero or go negative, so no
            // lines are drawn.
            if (total <= 0.0f) return

            val scale = topRect.width() / total
            var currentX = topRect.left

            for (i in 0 until 4) {
                currentX += data.getDayIntervalSize(i) * scale
                canvas.drawLine(currentX, topRect.top, currentX, topRect.bottom, gridPaint)
            }
        } else {
            // Otherwise the width is split into five equal days. Width 500 puts lines at left plus
            // 100, 200, 300 and 400.
            val dayWidth = topRect.width() / 5
            val left = topRect.left
            canvas.drawLine(
                left + dayWidth, topRect.top, left + dayWidth, topRect.bottom, gridPaint
            )
            canvas.drawLine(
                left + 2 * dayWidth, topRect.top, left + 2 * dayWidth, topRect.bottom, gridPaint
            )
            canvas.drawLine(
                left + 3 * dayWidth, topRect.top, left + 3 * dayWidth, topRect.bottom, gridPaint
            )
            canvas.drawLine(
                left + 4 * dayWidth, topRect.top, left + 4 * dayWidth, topRect.bottom, gridPaint
            )
        }
    }

    /**
     * Although the parameter is named topRect, it receives the day rectangle passed down from
     * drawHalfTradeArea.
     */
    private fun drawAllDayHighlight(topRect: RectF) {
        val cellSize = barWidth
        val left = topRect.left
        val top = topRect.top
        val bottom = topRect.bottom

        val xStart = left + cellSize * 83

        touchTextPaint.color = ResourceUtils.getColor(R.color.qt_k_all_day_area)
        allDayAreaPath.reset()
        allDayEffectPath.reset()

        allDayAreaPath.moveTo(left, bottom)
        allDayAreaPath.lineTo(left, top)
        allDayAreaPath.lineTo(xStart, top)
        allDayAreaPath.lineTo(xStart, bottom)
        canvas.drawPath(allDayAreaPath, touchTextPaint)

        allDayEffectPath.moveTo(xStart, top)
        allDayEffectPath.lineTo(xStart, bottom)
        canvas.drawPath(allDayEffectPath, dashPaint)
    }

    private fun drawTradePoints() {
        this.buySellPoint.drawTradePoint(
            canvas, tradeList, true, axisPaint, data.maxValueMins, data.minValueMins
        )
    }

    override fun isBreakPoint(index: Int): Boolean {
        if (!allDayEnabled) return false
        // A break is reported at the bar just before each highlight position. With 85 and 182 that
        // is index 84 or 181.
        highlightPositions?.forEach {
            if (index == it - 1) return true
        }
        return false
    }

    fun draw5Area(canvas: Canvas?, areaRect: RectF, lists: ArrayList<ArrayList<LastDayQuote?>?>?) {
        if (lists.isNullOrEmpty()) return

        if (FutureDataTypeUtil.isSpecificDataType(data.dataType.toString())) {
            val total = data.totalIntervalSize
            if (total <= 0.0f) return

            // The rectangle starts with zero width. Each day sets its right edge from its scaled
            // interval, and offset then moves both edges so the next day begins where this one
            // ended. Example: scale 50 and interval 2 give a day 100 wide.
            val scale = areaRect.width() / total
            val rect = RectF(
                areaRect.left, areaRect.top, areaRect.left, areaRect.bottom
            )

            for (i in 0 until lists.size) {
                val dayWidth = scale * data.getDayIntervalSize(i)
                rect.right = rect.left + dayWidth
                val dayCourse = lists[i]

                if (!dayCourse.isNullOrEmpty()) {
                    // Empty or null days leave a gap, yet the rectangle still advances and the
                    // shading still runs for that day.
                    drawMinuteArea(canvas, rect, dayCourse, data.getDayCellSize(i), false)
                }

                drawHalfTradeArea(i, rect)
                rect.offset(dayWidth, 0f)
            }
        } else {
            // Even split: every day gets the same width and the shared data.cellSize.
            val dayWidth = areaRect.width() / lists.size
            val cellSize = data.cellSize
            val rect = RectF(
                areaRect.left, areaRect.top, areaRect.left + dayWidth, areaRect.bottom
            )

            if (lists.isNotEmpty()) {
                for (i in 0 until lists.size) {
                    val dayCourse = lists[i]

                    if (!dayCourse.isNullOrEmpty()) {
                        drawMinuteArea(canvas, rect, dayCourse, cellSize, false)
                    }

                    drawHalfTradeArea(i, rect)
                    rect.offset(dayWidth, 0f)
                }
            }
        }
    }

    override fun drawTimeByDay(canvas: Canvas, topBorder: RectF, dataType: Int) {
        val day5StringArrays = data.Day5DateStrings
        if (day5StringArrays.isNullOrEmpty()) return

        dateStrings.clear()
        // Copied into dateStrings so the loops below index a stable list.
        dateStrings.addAll(data.Day5DateStrings)

        if (FutureDataTypeUtil.isSpecificDataType(data.dataType.toString())) {
            val total = data.totalIntervalSize
            if (total <= 0.0f) return

            val scale = topBorder.width() / total
            val y =
                topBorder.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing
            var currentX = topBorder.left

            for (i in 0 until dateStrings.size) {
                val segmentWidth = data.getDayIntervalSize(i) * scale
                // Each label is centred in its day using the measured width of "00-00" as the
                // label width.
                val textX = currentX + (segmentWidth / 2) - (labelPaint.measureText("00-00") / 2)
                canvas.drawText(dateStrings[i].orEmpty(), textX, y, labelPaint)
                currentX += segmentWidth
            }
        } else {
            val dayWidth = topBorder.width() / 5
            val y =
                topBorder.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing
            val left = topBorder.left
            // Example: width 500 gives dayWidth 100. With a label width of 30, the first label
            // starts at left plus 35 and each next one 100 further right.
            var currentX = left + (dayWidth / 2) - (labelPaint.measureText("00-00") / 2)

            for (item in dateStrings) {
                canvas.drawText(item.orEmpty(), currentX, y, labelPaint)
                currentX += dayWidth
            }
        }
    }

    override fun drawContent() {
        drawContent2()
        // Runs after drawContent2 so the controller's points are painted over the chart. It gets
        // 99 when all-day mode is on and 1 otherwise.
        pointController.drawPoint(
            canvas,
            quotaView,
            data,
            candleRect,
            barWidth,
            if (allDayEnabled) 99 else 1,
            isNightSession,
            true
        )
    }

    fun setAllDayEnabled(enabled: Boolean) {
        allDayEnabled = enabled
    }

    override fun setPoint(areaRect: RectF, stickX: Float, entity: LastDayQuote?) {
        entity?.let { quote ->
            val points = quote.items
            // Markers are placed only when ChartSettings.flagFive is set and the quote has items.
            if (!ChartSettings.flagFive || points.isNullOrEmpty()) return

            points.forEach { point ->
                if (point is TradeListBean && TextFormatUtils.isNonBlank(point.tradeFlag)) {
                    // Centres the marker on the bar, then shifts it 5dp left and 12dp above the
                    // quote's value. The y position is clamped to the chart top so markers near
                    // the maximum stay visible.
                    val xPos = stickX + barWidth / 2 - dpToPxInt(5)
                    var yPos = valueToY(quote.numericValue, areaRect) - dpToPxInt(12)

                    if (yPos < chartRect.top) yPos = chartRect.top

                    point.apply {
                        this.x = xPos
                        this.y = yPos
                    }
                    // Only items that are TradeListBean with a non-blank tradeFlag are collected
                    // for drawTradePoints.
                    tradeList.add(point)
                }
            }
        }
    }
}
