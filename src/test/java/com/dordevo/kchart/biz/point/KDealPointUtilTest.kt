/*
 * Builds a trade map for query type 6 from three trades dated in January to March and attaches it
 * to two quarterly candles. It then checks that all three trades land, in order, on the candle
 * dated at the end of March, while the June candle gets no list.
 */
package com.dordevo.kchart.biz.point

import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The quarterly K line (query type 6) shows a quarter's trades on that quarter's candle. */
@RunWith(RobolectricTestRunner::class)
class KDealPointUtilTest {
    /**
     * Only the trade date is set, because the assertions compare nothing else.
     */
    private fun trade(date: String) = TradeListBean().apply { tradeDate = date }

    @Test
    fun tradesOfAQuarterAttachToThatQuartersCandle() {
        val map = KDealPointUtil.getMap(listOf(trade("2024-01-15"), trade("2024-02-20"), trade("2024-03-05")), 6)
        // The first argument carries the candle's yyyyMMdd date. The other fields are empty or
        // zero because only the date matters to this check.
        val q1 = StockQuote("20240328", "", "", "0", "0", "0", "", "", "")
        val q2 = StockQuote("20240628", "", "", "0", "0", "0", "", "", "")
        KDealPointUtil.attachTradesToKLine(IndexCandleEntity(arrayListOf(q1, q2), 10000, 0f), map, 6)

        assertEquals(listOf("2024-01-15", "2024-02-20", "2024-03-05"), q1.tradeList?.map { it.tradeDate })
        assertEquals(null, q2.tradeList)
    }
}
