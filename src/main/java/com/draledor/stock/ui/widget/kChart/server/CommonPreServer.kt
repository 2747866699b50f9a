/*
 * Draws an intraday minute chart on the canvas: a gradient-filled area under the price series, a
 * price line, a second line from numericValue2, one vertical divider, three time labels, and
 * max/min and y-axis labels. drawContent is the entry point. Without data it only calls drawBase;
 * otherwise it copies maxShowCount into data.maxShow, then draws divider, grid, series, last
 * price, time labels and texts, and finally passes the last entry to touchEvent when not touched.
 * applyChartType should run before drawing, since it sets both chartType, which picks the divider
 * and label layout, and maxShowCount, which fixes the horizontal slot count. An optional
 * ShinePointView is attached to quotaView and centred on the last plotted point.
 */
package com.draledor.stock.ui.widget.kChart.server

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
import com.draledor.stock.ui.widget.kChart.utils.AxisLabelUtils
import com.draledor.stock.ui.widget.kChart.utils.ChartColors
import com.draledor.stock.ui.widget.kChart.utils.StockTypeUtils
import com.draledor.stock.ui.widget.kChart.views.ShinePointView
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import app.quotes.AppConfig

open class CommonPreServer constructor(touchEvent: TouchEvent?, isLand: Boolean) :
    AbstractIndicatorChartServer<MinsChartData>(touchEvent, isLand) {

    /**
     * Number of horizontal slots; point spacing is areaRect width divided by (maxShowCount - 1).
     * It is set by applyChartType or setMaxShowCount, whichever runs last.
     */
    private var maxShowCount = 0//最大展示
    /**
     * -1 selects the 5.5-part layout and the first time-label set; any other value selects the
     * quarter layout.
     */
    private var chartType :Int= 0

    /**
     * Added to quotaView on first layout only when quotaView has no children, then re-laid out on
     * each drawStickLine pass that ends short of maxShow.
     */
    private var shinePointView: ShinePointView? = null
    //--------------------绘制工具相关--------------------
    private var areaPaint: Paint

    /**
     * Draws segments between consecutive non-null price points in drawStickLine.
     */
    private var linePaint: Paint = Paint().apply {
        color = ChartColors.minsLineColor
        isAntiAlias = true
        strokeWidth = 2f
        textAlign = Paint.Align.LEFT
    }

    /**
     * Draws segments between consecutive numericValue2 points in drawStickLine.
     */
    private var avgLinePaint: Paint = Paint().apply {
        color = ChartColors.averagePriceLineColor
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 2f
        textAlign = Paint.Align.LEFT
    }

    /**
     * Used by draViewText for both the max/min texts and the y-axis labels.
     */
    private val textPaint5: Paint

    /**
     * Centres the pulse view on (stopX, stopY) using its measured size, so it must already be
     * measured or it collapses to a zero-size box at that point. It is laid out even when made
     * invisible.
     */
    private fun layoutShinePoint(stopX: Float, stopY: Float) {
        if (shinePointView == null || quotaView == null) return
        if (quotaView.childCount == 0) quotaView.addView(shinePointView)
        val finalShinePointView = shinePointView ?: return
        // Visible only for a special trade status type whose status is exactly "0"; every other
        // case hides it.
        if (StockTypeUtils.isSpecialType(data.tradeStatusCode) && null != data.status && "0" == data.status) {
            finalShinePointView.visibility = View.VISIBLE
        } else {
            finalShinePointView.visibility = View.INVISIBLE
        }
        finalShinePointView.layout(
            (stopX - finalShinePointView.measuredWidth / 2).toInt(),
            (stopY - finalShinePointView.measuredHeight / 2).toInt(),
            (stopX + finalShinePointView.measuredWidth / 2).toInt(),
            (stopY + finalShinePointView.measuredHeight / 2).toInt()
        )
    }

    /**
     * A later applyChartType call overwrites this value.
     */
    fun setMaxShowCount(maxShow :Int){
        maxShowCount=maxShow

    }

    fun setShinePointView(shinePointView: ShinePointView?) {
        this.shinePointView = shinePointView
        // The new view is refreshed immediately; passing null detaches the pulse point from later
        // layout calls.
        shinePointView?.refreshView()
    }

    /** The chart page hands its pulse view here; servers with their own point controller take it over. */
    open fun setMinutePointView(view: ShinePointView) {
        // Default behaviour just stores the view through setShinePointView, which also refreshes
        // it.
        setShinePointView(view)
    }

    /**
     * Type -1 gives 331 slots and any other value 241. With a 330 px wide area, -1 gives a spacing
     * of 330/330 = 1 px, while 241 slots give 330/240 = 1.375 px.
     */
    fun applyChartType(type :Int){
        chartType=type
        if (type == -1) {
            maxShowCount = 331
        } else {
            maxShowCount = 241
        }
    }
    /**
     * Hides the pulse point before the base class clears its own hover state.
     */
    override fun clearHover() {
        shinePointView?.visibility = View.INVISIBLE
        super.clearHover()
    }

    /**
     * areaPaint starts without colour; drawArea or drawStickLine give it a gradient shader or a
     * fallback colour before filling.
     */
    init {
        areaPaint = Paint().apply {
            isAntiAlias = true
        }

        textPaint5=Paint().apply {
            textAlign = Paint.Align.LEFT
            isAntiAlias = true
            strokeWidth = 1f
            style = Paint.Style.FILL
            textSize = ChartSizes.textSizeCandle.toFloat()
            typeface = AppConfig.typefaceBold
        }
    }

    /**
     * Max/min text positions depend on candleRect and touchIndex, while the y-axis labels also
     * take the previous close (Yclose) and the top border rectangle.
     */
    fun draViewText(topBorder: RectF?, borderRect: RectF?, tEntity:MinsChartData ) {
        val textRects = ChartUtil.getMaxMinTextList(
            tEntity.maxValueMins,
            tEntity.minValueMins,
            viewport.topPadding,
            viewport.bottomPadding,
            candleRect,
            touchIndex
        )

        val yAxisTexts = AxisLabelUtils.buildYAxisLabels(
            tEntity.maxValueMins,
            tEntity.minValueMins,
            viewport.topPadding,
            viewport.bottomPadding,
            tEntity.Yclose,
            topBorder
        )

        drawTextPairs(textRects, yAxisTexts, textPaint5, false)
    }

    /**
     * Draws one vertical grid line at three units from the left. For -1 a unit is width/5.5, so a
     * 440 px border puts it at 240 px; otherwise a unit is width/4, giving 330 px. drawTimeByDay
     * centres its middle label on the same x.
     */
    fun drawAllLine(borderRect: RectF ,chartType :Int) {
        if (chartType == -1) {
            val widthLeft = (borderRect.width() / 5.5).toFloat()
            canvas.drawLine(
                borderRect.left + widthLeft * 3,
                borderRect.top,
                borderRect.left + widthLeft * 3,
                borderRect.bottom,
                gridPaint!!
            )

        } else {
            val widthLeft = borderRect.width() / 4
            canvas.drawLine(
                borderRect.left + widthLeft * 3,
                borderRect.top,
                borderRect.left + widthLeft * 3,
                borderRect.bottom,
                gridPaint!!
            )


        }
    }

    /**
     * Fills the area under stockEntities, returning early on empty input or when max equals min,
     * which would make the normalisation below divide by zero.
     */
    fun drawArea(canvas: Canvas, borderRect: RectF, areaRect: RectF, stockEntities: ArrayList<out ChartDataBean?>?, maxShow:Int) {
        if (stockEntities == null || stockEntities.isEmpty()) return
        if (data.maxValueMins==data.minValueMins){
            return
        }
        val pointWidth = areaRect.width() / (maxShow - 1)
        var xPos = areaRect.left
        val path = Path()
        var maxValue = 0f
        val size = stockEntities.size
        for (i in 0 until size) {
            val stockEntity = stockEntities[i]
            if (stockEntity != null) {
                val fCurrent = stockEntity.numericValue
                // Maps a value linearly from [min, max] to [bottom, top]: with min 10, max 20,
                // value 15, top 0 and height 100, y is 50.
                val yCurrent = areaRect.top + (1 - (fCurrent - data.minValueMins) / (data.maxValueMins - data.minValueMins)) * areaRect.height()
                if (i == 0) {
                    path.moveTo(xPos, borderRect.bottom)
                    path.lineTo(xPos, yCurrent)
                } else if (i == size - 1) {
                    path.lineTo(xPos, yCurrent)
                    path.lineTo(xPos, borderRect.bottom)
                } else {
                    path.lineTo(xPos, yCurrent)
                }
                if (maxValue < fCurrent) {
                    maxValue = fCurrent
                }
            }
            // The gradient is rebuilt every iteration from the running maximum, so the last one
            // built decides where the fill colour starts.
            val yTop = areaRect.top + (1 - (maxValue - data.minValueMins) / (data.maxValueMins - data.minValueMins)) * areaRect.height()
            var vLinearGradient: LinearGradient? = null
            try {
                vLinearGradient = LinearGradient(borderRect.left, yTop, borderRect.left, borderRect.bottom, ResourceUtils.getColor(R.color.klineminsup), ResourceUtils.getColor(R.color.klineminsdown), Shader.TileMode.CLAMP)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (vLinearGradient != null) {
                areaPaint.shader = vLinearGradient
            } else {
                areaPaint.color = ResourceUtils.getColor(R.color.klineminsdown)
            }
            // Stops at the last entry or at the first null, dropping the path to the bottom edge
            // before drawPath closes the fill.
            if (i == size - 1 || stockEntity == null) {
                path.lineTo(xPos, borderRect.top + borderRect.height())
                break
            }
            xPos += pointWidth
        }
        canvas.drawPath(path, areaPaint)
    }

    /**
     * Each entry is cast to LastDayQuote, so any other ChartDataBean subtype fails the cast. It
     * draws both lines, an entrust line per entry and the area path in one pass.
     */
    fun drawStickLine(canvas: Canvas, areaRect: RectF, stockEntities: ArrayList <out ChartDataBean?>?, maxShow:Int ) {
        if (stockEntities == null || stockEntities.isEmpty()) return
        val pointWidth = areaRect.width() / (maxShow - 1)
        var xPos = areaRect.left
        val latestPointPosition = PointF()
        val latestPointPosition2 = PointF()
        var maxValue = 0f
        val path = Path()
        val size = stockEntities.size
        for (i in 0 until size) {
            val stockEntity = stockEntities[i] as LastDayQuote?
            if (stockEntity == null) {
                // A null slot pulls the area path down to the bottom, one slot to the left, and
                // advances x without touching the stored previous points.
                if (i == 0) path.moveTo(xPos - pointWidth, areaRect.bottom) else path.lineTo(xPos - pointWidth, areaRect.bottom)
                xPos += pointWidth
                continue
            }
            val fCurrent = stockEntity.numericValue
            val yCurrent = areaRect.top + (1 - (fCurrent - data.minValueMins) / (data.maxValueMins - data.minValueMins)) * areaRect.height()
            val fCurrent2 = stockEntity.numericValue2
            val yCurrent2 = areaRect.top + (1 - (fCurrent2 - data.minValueMins) / (data.maxValueMins - data.minValueMins)) * areaRect.height()

            drawEntrustLine(stockEntity,data.maxValueMins,data.minValueMins ,areaRect);


            // Line segments join only two adjacent non-null entries; the previous point comes from
            // latestPointPosition, which is updated at the end of each earlier iteration.
            if (i > 0 && stockEntities[i - 1] != null) {
                canvas.drawLine(latestPointPosition.x, latestPointPosition.y, xPos, yCurrent, linePaint)
                canvas.drawLine(latestPointPosition2.x, latestPointPosition2.y, xPos, yCurrent2, avgLinePaint)
            }
            if (i == 0) {
                path.moveTo(xPos, areaRect.bottom)
                path.lineTo(xPos, yCurrent)
            } else if (i == size - 1) {
                var lastX = xPos
                // When the series fills every slot, the last x snaps to the right edge, so
                // accumulated float spacing cannot leave a gap before the border.
                if (size == maxShow) lastX = areaRect.right
                path.lineTo(lastX, yCurrent)
                path.lineTo(lastX, areaRect.bottom)
            } else {
                path.lineTo(xPos, yCurrent)
            }
            if (maxValue < fCurrent) {
                maxValue = fCurrent
            }
            // Only a series shorter than maxShow publishes the last price as hoverText and
            // positions the pulse point; a full series skips both.
            if (i == size - 1) {
                if (size < maxShow) {
                    hoverText=stockEntity.numericValue.toString() ;
                    layoutShinePoint(xPos, yCurrent)
                    break
                }
            } else {
                latestPointPosition[xPos] = yCurrent
                latestPointPosition2[xPos] = yCurrent2
            }
            xPos += pointWidth
        }

        // The gradient runs from the highest price drawn down to the bottom edge. Because maxValue
        // starts at 0, a series with no positive value anchors it at the 0 level.
        val yTop = areaRect.top + (1 - (maxValue - data.minValueMins) / (data.maxValueMins - data.minValueMins)) * areaRect.height()
        var vLinearGradient: LinearGradient? = null
        try {
            vLinearGradient = LinearGradient(areaRect.left, yTop, areaRect.left, areaRect.bottom, ResourceUtils.getColor(R.color.klineminsup), ResourceUtils.getColor(R.color.klineminsdown), Shader.TileMode.CLAMP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (vLinearGradient != null) {
            areaPaint.shader = vLinearGradient
        } else {
            areaPaint.color = ResourceUtils.getColor(R.color.klineminsdown)
        }
        // Errors during the fill are swallowed, so a failed fill leaves the lines already drawn.
        try {
            canvas.drawPath(path, areaPaint)
        } catch (e: Exception) {
        }
    }

    /**
     * Labels sit one grid spacing plus one label spacing below the border. The left label is inset
     * by pointRadius, the middle one is centred on the divider x, and the right one is
     * right-aligned and inset by pointRadius.
     */
    fun drawTimeByDay(canvas: Canvas, topBorder: RectF ,chartType:Int) {
        val baseLineY = topBorder.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing

        if (chartType == -1) {

            val widthLeft = (topBorder.width() / 5.5).toFloat()

            canvas.drawText("04:00", topBorder.left + ChartDimens.pointRadius, baseLineY, labelPaint!!)
            canvas.drawText("07:00", topBorder.left + (widthLeft * 3) - (labelPaint!!.measureText("07:00") / 2), baseLineY, labelPaint!!)
            canvas.drawText("09:30", topBorder.right - labelPaint!!.measureText("09:30") - ChartDimens.pointRadius, baseLineY, labelPaint!!)

        }else {

            //16:00 19:00 20:00
            val widthLeft = topBorder.width() / 4
            canvas.drawText("16:00", topBorder.left + ChartDimens.pointRadius, baseLineY, labelPaint!!)
            canvas.drawText("19:00", topBorder.left + (widthLeft * 3) - (labelPaint!!.measureText("19:00") / 2), baseLineY, labelPaint!!)
            canvas.drawText("20:00", topBorder.right - labelPaint!!.measureText("20:00") - ChartDimens.pointRadius, baseLineY, labelPaint!!)
        }

    }

    /**
     * Drawing order matters: divider and grid first, then the series over them, then the
     * last-price line and texts on top.
     */
    override fun drawContent() {
        if (!hasData()) {
            drawBase()
            return
        }
        // data.maxShow is synced with this server's slot count before any drawing step runs.
        data.maxShow=maxShowCount
        updateBarWidth()
        val borderRect = chartRect

        drawAllLine(borderRect,chartType)
        drawGrid(chartRect)
        val allMinsTradeEntitysList = data.allMinsTradeEntitysList

         drawStickLine(canvas, candleRect, allMinsTradeEntitysList, maxShowCount)

        // 最新价的横线
        drawLastPrice()


        drawTimeByDay(canvas, chartRect,chartType)
        draViewText(candleRect,chartRect,data)
        // When the user is not touching and entries exist, the last entry is passed to
        // notifyRelease, so listeners receive the newest point.
        if (!touched && !CollectionUtils2.isEmptyCollection(allMinsTradeEntitysList)) {
            val y_ = allMinsTradeEntitysList?.get(allMinsTradeEntitysList.size-1)
            touchEvent?.notifyRelease(y_)
        }


    }

}
