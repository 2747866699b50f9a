/*
 * Draws the main-chart overlay indicators on the candle area: BBI and VWAP as lines, SAR as
 * circles, while MA, EMA and BOLL are left to subclasses. drawMainIndex picks one indicator by
 * name and does nothing after setMainIndex(false). Each drawer walks data.cellTradeEntities left
 * to right, starting at the centre of the first bar and stepping x by barWidth. It skips values
 * that are missing or outside minValueK..maxValueK, and maps the rest to a y with
 * AxisUtil.getValue. Both paints are created lazily and recoloured by the drawers on every call.
 */
package com.draledor.stock.ui.widget.kChart.server

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF

import com.hs.kchart.util.AxisUtil
import com.dordevo.kchart.R
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.AbstractKlineChartBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.BBIEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.BBItem
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.utils.ChartColors
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.draledor.stock.ui.widget.kChart.utils.BbiCache
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow
import app.chart5.ChartState

abstract class CandleServer<T: AbstractKlineChartBean<*>, V: StockQuote> @JvmOverloads constructor(
    touchEvent: TouchEvent?, isLand: Boolean,
    whenIndexFirst0Callback: ChartDataWindow.LoadCallback?, context: Context?
):
    CandleChartServer<T, V>(touchEvent, isLand, whenIndexFirst0Callback, context) {
    /*
     * 主指标画在k线内容时，需要颜色值
     */
    val circlePaint: Paint by lazy {
        Paint().apply {
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    /**
     * Stroke paint used by drawBBI; its colour is reassigned each time the BBI line is drawn.
     */
    val indexPaint: Paint by lazy {
        Paint().apply {
            strokeWidth = 2f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }

    /**
     * Builds one Path across all bars. Any skipped bar sets isMoved, so the next valid point
     * starts a new subpath with moveTo instead of joining across the gap. Example: bars 0 and 1
     * valid, bar 2 null, bar 3 valid gives a segment 0–1 and a separate start at bar 3.
     */
    private fun drawBBI(canvas: Canvas, topRect: RectF) {
        if (BBIEntity.isBbiEnabled() == false){
            return
        }
        // The cache is only checked for content here; the plotted values themselves come from each
        // bar's groupedValues.
        val bbiList = BbiCache.getBbiEntities()
        if (null == bbiList || bbiList.isEmpty()) {
            return
        }
        var starNum = data.cellTradeEntities
        // With left = 10 and barWidth = 8, points fall at x = 14, 22, 30, and so on.
        var cellDraw = topRect.left + barWidth / 2
        val path = Path()
        indexPaint.color = ResourceUtils.getColor(R.color.advertise_content)
        var isMoved = true
        // Position within each bar's "BBI" value list that is plotted.
        val x = 1
        for (sq in starNum) {
            val bbi = sq.groupedValues["BBI"]
            if (bbi == null) {
                // x still advances on a skipped bar so that later points stay under their own
                // candles.
                cellDraw += barWidth
                isMoved = true
                continue
            }
            val y = bbi[x]
            if (y == null) {
                cellDraw += barWidth
                isMoved = true
                continue
            }
            if (y.toFloat() < data.minValueK) {
                cellDraw += barWidth
                isMoved = true
                continue
            }
            if (y.toFloat() > data.maxValueK) {
                cellDraw += barWidth
                isMoved = true
                continue
            }

            //画线
            val py = AxisUtil.getValue(
                y.toFloat(), data.maxValueK, data.minValueK,
                topRect, yAxisType
            )
            if (isMoved) {
                path.moveTo(cellDraw, py)
                isMoved = false
            } else {
                path.lineTo(cellDraw, py)
            }
            cellDraw += barWidth
        }
        canvas.drawPath(path, indexPaint)
    }
    /**
     * Draws each segment directly with drawLine, remembering the last plotted point in point.
     * Unlike drawBBI, a skipped bar does not break the line: the next valid value is joined back
     * to the previous valid one. It recolours the shared centerLabelPaint.
     */
    private fun drawVWAP(canvas: Canvas, topRect: RectF) {
        // A VWAP setting of 0 turns this overlay off.
        if (ChartState.chart.VWAPBean.VWAP==0){
            return
        }
        var starNum = data.cellTradeEntities
        var cellDraw = topRect.left + barWidth / 2
        val point = PointF()
        var hasPoint = false
        centerLabelPaint.color = ResourceUtils.getColor(R.color.advertise_content)
        val x = 1
        for ((index, sq) in starNum.withIndex()) {
            val bbi = sq.groupedValues["VWAP"]
            if (bbi == null) {
                cellDraw += barWidth
                continue
            }
            val y = bbi[x]
            if (y == null) {
                cellDraw += barWidth
                continue
            }
            if (y.toFloat() < data.minValueK) {
                cellDraw += barWidth
                continue
            }
            if (y.toFloat() > data.maxValueK) {
                cellDraw += barWidth
                continue
            }

            //画线
            val py = AxisUtil.getValue(
                y.toFloat(), data.maxValueK, data.minValueK,
                topRect, yAxisType
            )

            if (hasPoint) {
                canvas.drawLine(point.x,point.y,cellDraw,py,centerLabelPaint)
            }
            point.set(cellDraw,py)
            hasPoint = true
            cellDraw += barWidth
        }
    }

    /**
     * Cleared through setMainIndex to suppress every overlay that drawMainIndex would draw.
     */
    private var isMainIndex = true
    /**
     * 画主指标的线
     */
    protected fun drawMainIndex() {
        if (isMainIndex == false)
        {
            return
        }
        // data.main_index, when present, overrides the configured default indicator.
        var main_index = ChartSettings.defaultMainIndicator
        if (null != data && null != data.main_index)
        {
            main_index = data.main_index
        }
        // With no indicator name nothing is drawn; names other than the six handled below also
        // draw nothing.
        if (null == main_index)
        {
            return
        }
        //画线
        when (main_index) {
            "MA"->{drawMA(canvas, candleRect)}

            "EMA"->{drawEMA(canvas, candleRect)}

            "BOLL"->{drawBOLL(canvas, candleRect)}

            "BBI"->{drawBBI(canvas, candleRect)}

            "VWAP"-> {drawVWAP(canvas,candleRect)}

            "SAR"->{drawSAR(canvas,candleRect)}
        }
    }

    fun setMainIndex(mainIndex:Boolean) {
        this.isMainIndex = mainIndex
    }

    /**
     * For each visible item from BBItem.getDefaultItems, plots indexValues19[item.key] of every
     * bar as a hollow circle. Each circle is coloured from the same bar's value at key 2 through
     * ChartColors.getPercentColorOr, and "0" is used when that value is absent.
     */
    protected fun drawSAR(canvas: Canvas, KRect: RectF) {

        var starNum = data.cellTradeEntities
        circlePaint.strokeWidth = UiUtil.dipToPxInt(1).toFloat()
        // The radius scales with zoom; zoom 1.5 gives 6 px.
        var radius = 4f*zoom
        for (item in BBItem.getDefaultItems()) {
            if (!item.visible) {
                continue
            }
            val key: Int = item.key
            // x restarts at the first bar for every item, so each item's circles line up with the
            // candles.
            var cellDraw = KRect.left + barWidth / 2
            for (i in starNum.indices) {
                val quote = starNum[i] as StockQuote
                val keyV = quote.indexValues19
                val y = keyV.get(key)
                val jj = keyV.get(2)
                if (y == null) {
                    cellDraw += barWidth
                    continue
                }
                if (y.toFloat() < data.minValueK) {
                    cellDraw += barWidth
                    continue
                }
                if (y.toFloat() > data.maxValueK) {
                    cellDraw += barWidth
                    continue
                }

                var py = AxisUtil.getValue(
                    y.toFloat(), data.maxValueK, data.minValueK,
                    KRect, yAxisType
                )
                val color = ResourceUtils.getColor(R.color.hs_text_second)
                // circlePaint is created with FILL, but this switches it to STROKE, and it stays
                // that way after the SAR pass.
                circlePaint.style = Paint.Style.STROKE
                circlePaint.color = ChartColors.getPercentColorOr(jj?.toString()?:"0",color)
                canvas.drawCircle(cellDraw,py,radius,circlePaint)
                cellDraw += barWidth
            }
        }
    }
    /**
     * Subclasses supply MA, EMA and BOLL, which are reached only through drawMainIndex.
     */
    protected abstract fun drawEMA(canvas: Canvas, topRect: RectF)
    protected abstract fun drawMA(canvas: Canvas, topRect: RectF)
    protected abstract fun drawBOLL(canvas: Canvas, topRect: RectF)
}
