/*
 * Draws the investment-note K-line chart on top of KlineServer, adding buy, sell and transfer
 * markers. drawContent clears tradeList, draws the main chart and later calls drawSign, so the
 * trade beans that setPoint collects in between are the ones painted. setSelf forwards each call
 * to setPoint. setPoint records a marker only when setShowTradePoint(true) was called and the
 * chart isn't compact. Without data, drawing falls back to the base class.
 */
package com.dordevo.post.post.note

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import app.chart5.ChartSizes
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kchart.config.Candle
import com.hs.kchart.rect.CandleMainRectF
import com.hs.kchart.util.AxisUtil
import com.dordevo.kchart.biz.server.KlineServer
import com.dordevo.post.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.chart.util.SetUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow
import java.util.Locale

/**
 * 投资笔记
 */
@Instrumented
class NoteChartKServer(touchEvent: TouchEvent?, isLand: Boolean, whenIndexFirst0Callback: ChartDataWindow.LoadCallback?, context: Context) :
    KlineServer(touchEvent, isLand, whenIndexFirst0Callback, context) {
    /**
     * 获取当前为分时or日周月年K
     */
    var candle_type: String = SetUtil.kLineType

    /**
     * Read from candle_type, which copies SetUtil.kLineType once at construction; it decides
     * line-or-candle placement in setPoint.
     */
    override fun getCandleType(): String = candle_type

    private var isShowTradePoint = false

    private val tradeList = ArrayList<TradeListBean>()
    override fun drawContent() {
        if (!hasData()) {
            super.drawContent()
            return
        }
        drawVerticalLine(chartRect)

        drawAxisLines(chartRect)

        // Cleared each frame so markers from earlier draws don't pile up.
        tradeList.clear()
        //画日线图
        drawMainChart()

        //显示最大值和最小值
        if (isShowExtremes) {
            // Changes the shared touchTextPaint, so later users of it see this color and size.
            touchTextPaint.color = ResourceUtils.getColor(R.color.hs_text_primary)
            touchTextPaint.textSize = ChartSizes.topMargin.toFloat()

            drawMax(
                canvas,
                touchTextPaint,
                candleRect,
                maxValue,
                maxX
            )
            drawMin(
                canvas,
                touchTextPaint,
                candleRect,
                minValue,
                minX
            )
        }

        drawTextDate(canvas, chartRect)
        drawMaxMinText()

        //画最新价格说明线
        drawLastPriceLine()

        drawSign()

        //为空的话,就选中最后一个点
        if (!touched) {
            // With no touch, the last entity is reported as released, so listeners show the latest
            // point.
            getLastEntity()?.let {
                touchEvent?.notifyRelease(it)
            }
        }
    }

    private fun drawSign(){
        if (tradeList.size > 0) {
            for (trade in tradeList) {
                // Flags match case-insensitively; any flag other than B, S or T draws nothing.
                when (trade.tradeFlag.uppercase(Locale.ROOT)) {
                    "B" -> canvas.drawBitmap(buyIcon, trade.x, trade.y, axisPaint)
                    "S" -> canvas.drawBitmap(sellIcon, trade.x, trade.y, axisPaint)
                    "T" -> canvas.drawBitmap(transferIcon, trade.x, trade.y, axisPaint)
                }
            }
        }
    }

    fun setShowTradePoint(showTradePoint: Boolean) {
        isShowTradePoint = showTradePoint
    }

    /**
     * Each icon is decoded once per server instance.
     */
    private val sellIcon: Bitmap = BitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.qt_k_trade_s)

    private val buyIcon: Bitmap = BitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.qt_k_trade_b)

    private val transferIcon: Bitmap = BitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.qt_k_trade_t)

    override fun setPoint(kRect: RectF, x: Float, klineTradeEntity: StockQuote?) {
        if (klineTradeEntity != null && isShowTradePoint) {
            val list = klineTradeEntity.tradeList
            // Only the first trade of the quote is used, and only if its flag isn't blank.
            if (list != null && list.size > 0 && list[0] != null && TextFormatUtils.isNonBlank(list[0].tradeFlag)) {
                val tradeBean: TradeListBean = list[0]
                var y: Float
                val type = candle_type
                // Candle bars are centered by half a bar width, then every marker moves left 5dp;
                // e.g. x=100, barWidth=20 and 5dp=15px give 95.
                var newX: Float = if (Candle.isLine(type)) x else x + barWidth / 2
                newX -= dpToPxInt(5).toFloat()
                // Line charts place the marker by numericValue and candles by upperBound, mapped
                // onto kRect between maxValueK and minValueK and lifted 12dp; data must be an
                // IndexCandleEntity or the casts throw.
                y = if (Candle.isLine(type)) {
                    AxisUtil.getValue(
                        klineTradeEntity.numericValue, (data!! as IndexCandleEntity).maxValueK,
                        (data!! as IndexCandleEntity).minValueK, kRect
                    ) - dpToPxInt(12).toFloat()
                } else {
                    AxisUtil.getValue(
                        klineTradeEntity.upperBound,
                        (data!! as IndexCandleEntity).maxValueK,
                        (data!! as IndexCandleEntity).minValueK,
                        kRect
                    ) - dpToPxInt(12).toFloat()
                }
                // Keeps markers from going above the chart top.
                if (y < chartRect.top) {
                    y = chartRect.top
                }
                tradeBean.x = newX
                tradeBean.y = y
                // In compact mode the position is still stored but no marker is drawn.
                if (!isCompact()) {
                    tradeList.add(tradeBean)
                }
            }
        }
    }

    override fun setSelf(
        klineTradeEntity: StockQuote?, candleRectF: CandleMainRectF,
        kRect: RectF, stickX: Float
    ) {
        setPoint(kRect, stickX, klineTradeEntity)
    }
}
