package com.dordevo.stock.watchlist.util

import com.dordevo.stock.bean.QuotesSnapshot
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

        assertEquals("", rows[0].highAndLowLimited)
    }
}
