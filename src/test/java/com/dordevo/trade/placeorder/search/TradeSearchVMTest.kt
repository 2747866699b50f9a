/*
 * Checks that TradeSearchVM.addToSearchHistory stores a picked StockBean in StockSearchRecords so
 * that reading the record back through toStockBean keeps both the code and the full spelling. The
 * default records are cleared after each test.
 */
package com.dordevo.trade.placeorder.search

import com.dordevo.trade.common.bean.toStockBean
import com.draledor.stock.db.StockBean
import com.hs.kmp.trade.execution.stocksearch.StockSearchRecords
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TradeSearchVMTest {

    @After
    fun clearHistory() {
        StockSearchRecords.clearDefaultRecords()
    }

    /** A picked stock is kept in the search history with its whole spelling, as the history reads it back. */
    @Test
    fun searchHistoryKeepsTheWholeSpelling() {
        val picked = StockBean().apply {
            windCode = "000001.SZ"
            stockCnName = "平安银行"
            stockCnSpell = "PAYH"
            stockCnSpellAbbr = "PAYH"
        }
        TradeSearchVM(RuntimeEnvironment.getApplication()).addToSearchHistory(picked)

        // single() throws if the history holds zero records or more than one, so the pick must add
        // exactly one.
        val stored = StockSearchRecords.getRecords()!!.single().toStockBean()
        assertEquals("000001.SZ" to "PAYH", stored.windCode to stored.stockCnSpell)
    }
}
