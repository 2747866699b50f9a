/*
 * Checks TransformBondUtils on option strategy rows of data type 20005. combineInfo must leave the
 * change percent empty when the legs have no quote. combineCode must net a spread's bid and ask
 * from its two legs.
 */
package com.dordevo.stock.watchlist.util

import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.bean.WatchlistBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The watchlist's option strategy rows, netted from their legs' quotes. */
@RunWith(RobolectricTestRunner::class)
class TransformBondUtilsTest {

    @Test
    fun aStrategyWithNoLegQuoteShowsNoChangePercent() {
        val rows = TransformBondUtils.combineInfo(listOf(StockBaseInfo("Combo", "AAPL", 20005)), listOf(QuotesSnapshot()))

        // An empty snapshot has no leg price to compute from, so the field stays empty.
        assertEquals("", rows[0].highAndLowLimited)
    }

    @Test
    fun aSellLegTakesItsAskFromTheBidAndItsBidFromTheAsk() {
        val spread = WatchlistBean().apply { securityCode = "AAPL-10-2-AAPL250117C2100000/AAPL250117C2000000-S1/B1"; dataType = 20005 }
        fun leg(code: String, bid: String, ask: String) = QuotesSnapshot().apply { securityCode = code; dataType = 20003; lastPrice = bid; bidPrice = bid; askPrice = ask }

        val row = TransformBondUtils.combineCode(listOf(spread), listOf(leg("AAPL250117C2100000", "2.00", "2.10"), leg("AAPL250117C2000000", "5.00", "5.20")))[0]

        // Bid 2.90 is the bought leg's bid 5.00 less the sold leg's ask 2.10. Ask 3.20 is 5.20
        // less the sold leg's bid 2.00.
        assertEquals("2.90" to "3.20", row.bidPrice to row.askPrice)
    }
}
