/*
 * Draws a main candle or line chart together with extra data sets from a MultiCandleEntity, and
 * each set is scaled to its own axis range. drawMainChart picks line mode, compact mode or candle
 * mode. In each mode the extra sets are painted before the base series, so the base series lands
 * on top. drawOverlay collects the item at pageIndex from the base series and from every data set,
 * then passes them to a MultiTouchEvent. drawMaxMinText adds right-axis labels after the inherited
 * ones. The open steps let subclasses replace individual layers.
 */
package com.hs.kchart.server

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.hs.kchart.config.Candle
import com.hs.kchart.rect.CandleMainRectF
import com.hs.kchart.util.AxisUtil
import com.hs.kchart.util.ChartUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MainIndexCalculator
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MultiCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.server.MultiTouchEvent
import chart.dataset.VisibleDataSet

open class CommonMultiKlineServer<T : MultiCandleEntity<out StockQuote?, VisibleDataSet<StockQuote>>> :
    CommonKlineServer<T> {

    /**
     * Only subclasses can build this server; it passes a null touch event, non-landscape mode and
     * two nulls up to CommonKlineServer.
     */
    protected constructor() : super(null, false, null, null)

    override fun drawMaxMinText() {
        super.drawMaxMinText()
        drawRightAxisText() // 追加右轴刻度文字
    }

    // ✅ 子类可重写这部分渲染
    protected open fun drawAllKline(canvas: Canvas?, kRect: RectF) {
        // The extra sets go first so the main candles are drawn over them.
        drawSubKline(canvas, kRect)
        drawKline(canvas, kRect)
    }

    protected open fun drawAllScale(canvas: Canvas?, kRect: RectF) {
        // A null canvas skips both layers here, while drawAllKline passes null through and
        // drawSubKline returns on it by itself.
        if (canvas == null) return
        drawSubScale(canvas, kRect)
        drawScale(canvas, kRect)
    }

    /**
     * 多K：按各数据集自己的坐标轴绘制K线
     */
    protected open fun drawSubKline(canvas: Canvas?, kRect: RectF) {
        val entity = data as? MultiCandleEntity<*, VisibleDataSet<StockQuote>> ?: return
        val dataSets = entity.mDataSets ?: return
        if (canvas ==null)return
        // Hidden sets are skipped. Every set starts again at kRect.left, so entry i of each set
        // shares column i with the main series.
        dataSets.filter { it.visible }.forEach { dataSet ->
            val stockEntities = dataSet.cellTradeEntities
            var startX = kRect.left
            // The range comes from this data set's own axis, so each set spans the rect on its
            // own, independent of the main series.
            val rightMaxValue = entity.getMaxValueWithAxis(dataSet)
            val rightMinValue = entity.getMinValueWithAxis(dataSet)

            stockEntities.forEach { stockQuote ->
                if (stockQuote != null) {
                    val rectF = CandleMainRectF(
                        stockQuote, kRect, startX, barWidth,
                        rightMaxValue, rightMinValue, 0, getCandleType()
                    )
                    // The data set's entryCount value is passed as the candle color.
                    rectF.setColor(dataSet.entryCount)
                    rectF.draw(canvas)
                }

                // The x position advances even for null entries, so later entries stay in their
                // column; with barWidth 10 the third entry starts at left + 20.
                startX += barWidth
            }


        }
    }

    /**
     * 多K：绘制多条折线（右轴）
     */

    protected open fun drawSubScale(canvas: Canvas?, kRect: RectF) {
        val entity = data as? MultiCandleEntity<*, VisibleDataSet<StockQuote>> ?: return
        val dataSets = entity.mDataSets ?: return
        if (canvas ==null)return
        dataSets.filter { it.visible }.forEach { dataSet ->
            val stockEntities = dataSet.cellTradeEntities
            // Points sit at bar centers; with barWidth 10 the first x is left + 5 and the next is
            // left + 15.
            var startX = kRect.left + barWidth / 2
            val rightMaxValue = entity.getMaxValueWithAxis(dataSet)
            val rightMinValue = entity.getMinValueWithAxis(dataSet)

            val linePath = Path()
            var isFirst = true

            stockEntities.forEach { stockQuote ->
                // 空值或超出坐标范围的点会断开折线
                if (stockQuote == null) {
                    startX += barWidth
                    isFirst = true
                    return@forEach
                }

                val value = stockQuote.numericValue
                // Out-of-range values are not clamped. With a range of 10..20, a value of 25 is
                // skipped and the next valid point begins a new subpath through moveTo.
                if (value < rightMinValue || value > rightMaxValue) {
                    startX += barWidth
                    isFirst = true
                    return@forEach
                }

                // y is computed by AxisUtil from this set's own max and min and the chart's
                // yAxisType.
                val yLine = AxisUtil.getValue(value, rightMaxValue, rightMinValue, kRect, yAxisType)

                if (isFirst) {
                    linePath.moveTo(startX, yLine)
                    isFirst = false
                } else {
                    linePath.lineTo(startX, yLine)
                }

                startX += barWidth
            }

            // centerLabelPaint is shared with other drawing, so its style and color are saved and
            // restored around this stroke.
            val oldStyle = centerLabelPaint.style
            val oldColor = centerLabelPaint.color
            centerLabelPaint.style = Paint.Style.STROKE
            // An entryCount of 0 leaves the paint's current color in place.
            if (dataSet.entryCount != 0) {
                centerLabelPaint.color = dataSet.entryCount
            }
            canvas.drawPath(linePath, centerLabelPaint)
            centerLabelPaint.style = oldStyle
            centerLabelPaint.color = oldColor
        }
    }



    override fun drawMainChart() {
        // Line types draw only lines, plus a filled area for line-area types and then the main
        // index. Compact mode draws lines without the index. Any other type draws candles and the
        // index.
        if (Candle.isLine(getCandleType())) {
            drawAllScale(canvas, candleRect)
            if (Candle.isLineArea(getCandleType())) {
                drawArea()
            }
            drawMainIndex()
        } else if (isCompact()) {
            drawAllScale(canvas, candleRect)
        } else {
            drawAllKline(canvas, candleRect)
            drawMainIndex()
        }
    }

    override fun drawOverlay() {
        val entity = data as? MultiCandleEntity<*, VisibleDataSet<StockQuote>> ?: return
        // pageIndex must be a valid index into the base series, otherwise nothing is overlaid.
        if (pageIndex !in 0..(entity.cellTradeEntities.size - 1)) return

        // x is the center of column pageIndex; for example, barWidth 10 and pageIndex 3 give 35.
        val x = barWidth * pageIndex + barWidth / 2
        val selfItem = entity.cellTradeEntities[pageIndex]

        // The base item comes first, followed by each data set's item at the same index. Sets that
        // are too short are left out, and visibility is not checked.
        val allItems = mutableListOf<StockQuote?>().apply {
            add(selfItem)
            entity.mDataSets?.forEach {
                if (pageIndex in 0..(it.cellTradeEntities.size - 1)) {
                    add(it.cellTradeEntities[pageIndex])
                }
            }
        }

        // The self touch and marker are drawn even when touchEvent is not a MultiTouchEvent.
        drawSelfTouch(selfItem, x, viewHeight)
        drawMarker(selfItem, x, viewHeight)

        val multiTouch = touchEvent as? MultiTouchEvent ?: return
        // data must also be a MainIndexCalculator, since the plain cast throws otherwise.
        multiTouch.whenTouchDrawMultiKLine(
            canvas,
            allItems.filterNotNull(),
            x,
            viewHeight,
            data as MainIndexCalculator<*>,
            fullScreen,
            pageIndex
        )
    }
    /**
     * 绘制右轴最大最小值文字
     */

    protected open fun drawRightAxisText() {
        val entity =
            data as? MultiCandleEntity<*, VisibleDataSet<StockQuote>> ?: return
        // While rightMaxValueK still equals -Float.MAX_VALUE, no right-axis labels are drawn.
        if (entity.rightMaxValueK == -Float.MAX_VALUE) return



        // The label list is built from the right-axis max and min, the viewport paddings,
        // candleRect and touchIndex.
        val kMaxMinTexts = ChartUtil
            .getCandleMaxMinTextList(
                entity.rightMaxValueK,
                entity.rightMinValueK,
                viewport.topPadding,
                viewport.bottomPadding,
                candleRect,
                touchIndex
            )
        drawAxisTexts(kMaxMinTexts, textPaint, false, false)
    }


}
