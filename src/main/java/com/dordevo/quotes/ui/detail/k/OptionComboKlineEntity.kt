/*
 * Candle entity for option combo K-lines that overrides initWR. For each candle it scans a
 * trailing window of up to period candles ending at that candle, compares numericValue with the
 * window's extremes, and stores the percentage in indexValues14 under key period.
 */
package com.dordevo.quotes.ui.detail.k

import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import quote.QuoteBean

class OptionComboKlineEntity(points: ArrayList<StockQuote>, previousClose: Float) :
    IndexCandleEntity(points, 20005, previousClose),
    QuoteBean {

    protected override fun initWR(period: Int) {
        // Clamping keeps the window non-empty: period 0 scans only [i, i].
        val safePeriod = period.coerceAtLeast(1)
        for (i in allKlineTradeEntities.indices) {
            val klineEntity = allKlineTradeEntities[i] as StockQuote
            var max = -Float.MAX_VALUE
            var min = Float.MAX_VALUE
            // Near the start the window is shorter: with period 14, candle 3 scans indices 0..3.
            for (k in Math.max(0, i - safePeriod + 1)..i) {
                max = Math.max(max, allKlineTradeEntities[k].getLowerBound())
                min = Math.min(min, allKlineTradeEntities[k].getUpperBound())
            }
            // Equal extremes would divide by zero, so 0 is stored instead.
            val wr: Float = if (max == min) {
                0f
            } else {
                ((max - klineEntity.numericValue) * 100.0f / (max - min))
            }
            klineEntity.indexValues14[period] = wr
        }
    }
}
