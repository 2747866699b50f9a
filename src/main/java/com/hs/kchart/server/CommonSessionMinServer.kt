/*
 * Draws an extended-session intraday chart: a price line, an average line, a gradient-filled area
 * under the price, a session divider, three time labels and price-axis text. setChartType must run
 * before drawing. It sets chartType, which picks the divider position and label set, and maxShow,
 * the number of horizontal slots that sets point spacing. drawContent runs the steps in a fixed
 * order on the shared canvas and the data's min/max range. When the chart is not touched, it
 * passes the newest entry to the touch listener. A ShinePointView, if supplied, is placed on the
 * newest price point.
 */
package com.hs.kchart.server

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.view.View

import com.hs.kchart.util.ChartUtil
import com.dordevo.kchart.R
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.server.AbstractIndicatorChartServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.AxisLabelUtils
import com.draledor.stock.ui.widget.kChart.utils.ChartColors
import com.draledor.stock.ui.widget.kChart.utils.StockTypeUtils
import com.draledor.stock.ui.widget.kChart.views.ShinePointView

import app.quotes.AppConfig

import app.chart5.ChartDimens
import app.chart5.ChartSizes

/**
 * 盘前, 盘后 走势图
 */
open class CommonSessionMinServer(touchEvent: TouchEvent?, isLand: Boolean) : AbstractIndicatorChartServer<MinsChartData>(touchEvent, isLand) {
    /**
     * Its shader or color is replaced on every draw, whichever of drawArea or drawStickLine ran
     * last.
     */
    private var areaPaint: Paint = Paint().also {
        it.isAntiAlias = true
    }
    /**
     * Draws the segments joining successive prices in drawStickLine.
     */
    private var mainLinePaint: Paint = Paint().also { it ->
        it.color = ChartColors.minsLineColor
        it.isAntiAlias = true
        it.strokeWidth = 2f
        it.textAlign = Paint.Align.LEFT
    }
    /**
     * Draws the segments joining successive numericValue2 values, the second series in
     * drawStickLine.
     */
    private var subLinePaint: Paint = Paint().also { it ->
        it.color = ChartColors.averagePriceLineColor
        it.isAntiAlias = true
        it.style = Paint.Style.STROKE
        it.strokeWidth = 2f
        it.textAlign = Paint.Align.LEFT
    }
    /**
     * Used only by draViewText for the max/min and Y-axis labels; its size follows
     * ChartSizes.topMargin.
     */
    private val textPaint3: Paint = Paint().also { it ->
        it.textAlign = Paint.Align.LEFT
        it.isAntiAlias = true
        it.strokeWidth = 1f
        it.style = Paint.Style.FILL
        it.textSize = ChartSizes.topMargin.toFloat()
        it.typeface = AppConfig.typefaceBold
    }

    /**
     * Slot count across the chart width; stays 0 until setChartType runs, and spacing divides by
     * maxShow - 1.
     */
    private var maxShow = 0
    /**
     * Optional; layoutShinePoint does nothing while this is null.
     */
    private var shinePointView: ShinePointView? = null
    /**
     * Only -3 and -1 are special; every other value uses the default divider and labels.
     */
    private var chartType = 0

    //闪耀点位置
    private fun layoutShinePoint(x: Float, y: Float) {
        // Centers the point view on (x, y) using its measured size: width 20 at x = 100 gives left
        // 90 and right 110. It is added to quotaView only while that container has no children, so
        // it is not added twice.
        val shinePointView = this.shinePointView ?: return
        val container = quotaView ?: return
        if (container.childCount == 0) {
            container.addView(shinePointView)
        }
        // Shown only for special trade-status types with status "0"; in every other case it stays
        // laid out but invisible.
        if (StockTypeUtils.isSpecialType(data.tradeStatusCode) && data.status == "0") {
            shinePointView.visibility =View.VISIBLE
        } else {
            shinePointView.visibility =   View.INVISIBLE
        }
        shinePointView.layout((x - shinePointView.measuredWidth / 2).toInt(), (y - shinePointView.measuredHeight / 2).toInt(), (x + shinePointView.measuredWidth / 2).toInt(), (y + shinePointView.measuredHeight / 2).toInt())
    }


    /**
     * Stores the view and refreshes it at once; the next drawStickLine pass positions it.
     */
    fun setShinePointView(shinePointView: ShinePointView?) {
        this.shinePointView = shinePointView
        shinePointView?.refreshView()
    }

    /** The chart page hands its pulse view here; servers with their own point controller take it over. */
    open fun setMinutePointView(view: ShinePointView) {
        setShinePointView(view)
    }

    /**
     * Slot counts match the label spans in drawTimeByDay at one slot per minute plus one:
     * 20:00–04:00 is 480 minutes, so 481; 04:00–09:30 is 330, so 331; 16:00–20:00 is 240, so 241.
     */
    fun setChartType(type: Int) {
        this.chartType = type
        maxShow = when (type) {
            -3 -> {
                481
            }
            -1 -> {
                331
            }
            else -> {
                241
            }
        }
    }

    /**
     * The point view is hidden first so it disappears along with the hover state.
     */
    override fun clearHover() {
        shinePointView?.visibility = View.INVISIBLE
        super.clearHover()
    }



    fun draViewText(
        topBorder: RectF?,
        chartRect: RectF?,
        data: MinsChartData
    ) {
        // Labels use the data's stored min/max, not the ±1-widened range that drawStickLine uses
        // for a flat series.
        val maxPrice: Float = data.maxValueMins
        val minPrice: Float = data.minValueMins
        val pCount = viewport.topPadding
        val pFigures = viewport.bottomPadding

        // 最高/最低 显示轴
        val maxMinTextList = ChartUtil
            .getMaxMinTextList(maxPrice, minPrice, pCount, pFigures, candleRect, touchIndex)
        // Y-axis labels are built against Yclose and placed inside topBorder, then drawn together
        // with the max/min labels.
        val yLeftTextPairArray =
            AxisLabelUtils.buildYAxisLabels(maxPrice, minPrice, pCount, pFigures, data.Yclose, topBorder)
        drawTextPairs(maxMinTextList, yLeftTextPairArray, this.textPaint3, false)

    }


    /**
     * 交易时段分隔线, [type] 为 -3 / -1 / 其他
     */
    fun drawAllLine(chartRect: RectF, type: Int) {
        // Each divider sits at the same width fraction as the middle time label: 1/2 for -3, 3/5.5
        // for -1, 3/4 otherwise. For example, width 550 with type -1 puts x at left + 300.
        when (type) {
            -3 -> {
                val x = chartRect.left + chartRect.width() / 2 * 1
                canvas.drawLine(x, chartRect.top, x, chartRect.bottom, gridPaint)
            }
            -1 -> {
                val x = chartRect.left + (chartRect.width() / 5.5).toFloat() * 3
                canvas.drawLine(x, chartRect.top, x, chartRect.bottom, gridPaint)
            }
            else -> {
                val x = chartRect.left + chartRect.width() / 4 * 3
                canvas.drawLine(x, chartRect.top, x, chartRect.bottom, gridPaint)
            }
        }
    }



    /**
     * 绘制背景颜色
     */
    fun drawArea(canvas: Canvas, chartRect: RectF, areaRect: RectF, stockEntities: ArrayList<out ChartDataBean?>?, maxShow: Int) {
        // Returns on no data or a flat range, since y below divides by maxValue - minValue.
        if (stockEntities == null || stockEntities.isEmpty()) {
            return
        }
        val maxValue = data.maxValueMins
        val minValue = data.minValueMins
        if (maxValue == minValue) {
            return
        }
        // Spacing between points: with maxShow 241 and width 480, each step is 2px.
        val chartXItemWith = areaRect.width() / (maxShow - 1)
        var lineX = areaRect.left
        var gradientShader: LinearGradient? = null

        var maxPrice = 0f
        val path = Path()
        val size = stockEntities.size
        for (i in 0 until size) {
            val chartEntity = stockEntities[i]
            if (chartEntity != null) {
                val price = chartEntity.numericValue
                // Maps price linearly into areaRect with higher prices nearer the top: min 10, max
                // 20, price 15 lands at top + 0.5 × height.
                val y = areaRect.top + (1 - (price - minValue) / (maxValue - minValue)) * areaRect.height()
                if (i == 0) {
                    // The fill outline starts on the bottom edge so the closed path covers the
                    // area below the price line.
                    path.moveTo(lineX, chartRect.bottom)
                    path.lineTo(lineX, y)
                } else if (i == size - 1) {
                    path.lineTo(lineX, y)
                    path.lineTo(lineX, chartRect.bottom)
                } else {
                    path.lineTo(lineX, y)
                }
                if (maxPrice < price) {
                    maxPrice = price
                }
            }
            // The gradient starts at the y of the highest price seen so far, so its top color sits
            // on the peak.
            val maxY = chartRect.top + (1 - (maxPrice - minValue) / (maxValue - minValue)) * areaRect.height()
            try {
                // If the gradient cannot be built, the paint falls back to the plain lower color.
                gradientShader = LinearGradient(
                    chartRect.left, maxY, chartRect.left, chartRect.bottom,
                    ResourceUtils.getColor(R.color.klineminsup), ResourceUtils.getColor(R.color.klineminsdown),
                    Shader.TileMode.CLAMP
                )
            } catch (e: Exception) {
                e.printStackTrace()
                gradientShader = null
            }
            if (gradientShader != null) {
                areaPaint.shader = gradientShader
            } else {
                areaPaint.color = ResourceUtils.getColor(R.color.klineminsdown)
            }
            // A null entry or the last entry drops the outline to the bottom and ends the walk;
            // later entries are ignored.
            if (i == size - 1 || chartEntity == null) {
                path.lineTo(lineX, chartRect.top + chartRect.height())
                break
            }
            lineX += chartXItemWith
        }
        canvas.drawPath(path, areaPaint)
    }

    //绘制走势图
    fun drawStickLine(canvas: Canvas, areaRect: RectF, stockEntities: ArrayList<out ChartDataBean?>?, maxShow: Int) {
        if (stockEntities == null || stockEntities.isEmpty()) {
            return
        }
        // A flat series gets a range widened by 1 on each side to avoid dividing by zero: max =
        // min = 5 becomes 4..6, placing 5 at mid-height.
        val flatRange = data.maxValueMins == data.minValueMins
        val maxValue = if (flatRange) data.maxValueMins + 1 else data.maxValueMins
        val minValue = if (flatRange) data.minValueMins - 1 else data.minValueMins
        val chartXItemWith = areaRect.width() / (maxShow - 1)
        var lineX = areaRect.left

        val lastStickLineEntityPoint = PointF()
        val lastSubStickLineEntityPoint = PointF()
        var maxPrice = 0f
        val path = Path()
        val size = stockEntities.size
        for (i in 0 until size) {
            // Each non-null element must be a LastDayQuote, or this cast throws.
            val entity: LastDayQuote? = stockEntities[i] as LastDayQuote?
            if (entity == null) {
                // A null slot keeps the fill outline on the bottom edge, one step behind, and
                // advances x without updating the previous line points.
                if (i == 0) {
                    path.moveTo(lineX - chartXItemWith, areaRect.bottom)
                } else {
                    path.lineTo(lineX - chartXItemWith, areaRect.bottom)
                }
                lineX += chartXItemWith
                continue
            }
            val price = entity.numericValue
            val yStartValue = areaRect.top + (1 - (price - minValue) / (maxValue - minValue)) * areaRect.height()
            val averagePrice = entity.numericValue2
            val startAverageY = areaRect.top + (1 - (averagePrice - minValue) / (maxValue - minValue)) * areaRect.height()
            drawEntrustLine(entity, maxValue, minValue, areaRect)
            //画线
            if (i > 0) {
                canvas.drawLine(
                    lastStickLineEntityPoint.x, lastStickLineEntityPoint.y,
                    lineX, yStartValue, mainLinePaint
                )

                //画分时均线
                canvas.drawLine(lastSubStickLineEntityPoint.x, lastSubStickLineEntityPoint.y, lineX, startAverageY, subLinePaint)
            }
            if (i == 0) {
                path.moveTo(lineX, areaRect.bottom)
                path.lineTo(lineX, yStartValue)
            } else if (i == size - 1) {
                // A full chart stretches the last fill edge to areaRect.right, hiding rounding
                // drift from accumulated spacing.
                val lastX: Float = if (size == maxShow) {
                    //满屏
                    areaRect.right
                } else {
                    lineX
                }
                path.lineTo(lastX, yStartValue)
                path.lineTo(lastX, areaRect.bottom)
            } else {
                path.lineTo(lineX, yStartValue)
            }
            if (maxPrice < price) {
                maxPrice = price
            }
            // On a partial chart the newest point sets hoverText and places the shine point there.
            // The loop stops before storing the point, since nothing follows it.
            if (i == size - 1 && size < maxShow) {
                hoverText = entity.numericValue.toString()
                layoutShinePoint(lineX, yStartValue)
                break
            }
            lastStickLineEntityPoint[lineX] = yStartValue
            lastSubStickLineEntityPoint[lineX] = startAverageY
            lineX += chartXItemWith
        }
        // The gradient runs from the highest price's y down to the bottom, clamped beyond both
        // ends.
        val maxY = areaRect.top + (1 - (maxPrice - minValue) / (maxValue - minValue)) * areaRect.height()
        var startGradientColor: LinearGradient? = null
        try {
            startGradientColor = LinearGradient(
                areaRect.left, maxY, areaRect.left, areaRect.bottom,
                ResourceUtils.getColor(R.color.klineminsup), ResourceUtils.getColor(R.color.klineminsdown),
                Shader.TileMode.CLAMP
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (startGradientColor != null) {
            areaPaint.shader = startGradientColor
        } else {
            areaPaint.color = ResourceUtils.getColor(R.color.klineminsdown)
        }
        // A failure while drawing the fill is swallowed, leaving the lines already drawn.
        try {
            canvas.drawPath(path, areaPaint)
        } catch (e: Exception) {
            return
        }
    }

    //底部时间标签
    fun drawTimeByDay(canvas: Canvas, topBorder: RectF, type: Int) {
        // Labels sit one grid spacing plus label spacing below the chart. The left label is inset
        // by pointRadius, the right is right-aligned, and the middle is centered on the divider x.
        val y = topBorder.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing
        val pointRadius = ChartDimens.pointRadius

        when (type) {
            -3 -> {
                canvas.drawText("20:00", topBorder.left + pointRadius, y, labelPaint)
                canvas.drawText("00:00", topBorder.left + topBorder.width() / 2 * 1 - labelPaint.measureText("00:00") / 2, y, labelPaint)
                canvas.drawText("04:00", topBorder.right - labelPaint.measureText("04:00") - pointRadius, y, labelPaint)
            }
            -1 -> {
                canvas.drawText("04:00", topBorder.left + pointRadius, y, labelPaint)
                canvas.drawText("07:00", topBorder.left + (topBorder.width() / 5.5).toFloat() * 3 - labelPaint.measureText("07:00") / 2, y, labelPaint)
                canvas.drawText("09:30", topBorder.right - labelPaint.measureText("09:30") - pointRadius, y, labelPaint)
            }
            else -> {
                canvas.drawText("16:00", topBorder.left + pointRadius, y, labelPaint)
                canvas.drawText("19:00", topBorder.left + topBorder.width() / 4 * 3 - labelPaint.measureText("19:00") / 2, y, labelPaint)
                canvas.drawText("20:00", topBorder.right - labelPaint.measureText("20:00") - pointRadius, y, labelPaint)
            }
        }
    }

    /**
     * With no data only the base is drawn. Otherwise data.maxShow is set before updateBarWidth so
     * bar width uses the current slot count.
     */
    override fun drawContent() {
        if (!hasData()) {
            drawBase()
            return
        }
        data.maxShow = maxShow
        updateBarWidth()
        // The divider is drawn before the grid and the price lines, so it sits beneath them.
        drawAllLine(chartRect, chartType)

        drawGrid(chartRect)
        val lastDayQuote = data.allMinsTradeEntitysList
        // The price and average lines use candleRect, while dividers and time labels use chartRect.
        drawStickLine(canvas, candleRect, lastDayQuote, maxShow)
        //绘制最新价格
        drawLastPrice()
        // 分时底部时间
        drawTimeByDay(canvas, chartRect, chartType)

        //画text
         draViewText(candleRect, chartRect, data)

        // Without an active touch, the newest entry goes to notifyRelease; an empty list sends
        // nothing.
        if (!touched && !CollectionUtils2.isEmptyCollection(lastDayQuote)) {
            val lastEntity = lastDayQuote[lastDayQuote.size - 1]
            touchEvent?.notifyRelease(lastEntity)
        }
    }
}
