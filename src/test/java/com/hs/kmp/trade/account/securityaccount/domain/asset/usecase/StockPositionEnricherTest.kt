/*
 * Runs StockPositionEnricher over a held US stock and one of its options, using fake quote and
 * preference repositories. Two global ApplicationConfig hooks supply the app's answers for AAPL.
 * The test checks the filled dataType, the night-session flag and whether covered calls are
 * offered. A second run with the preference switch off shows the stock losing covered-call
 * support.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.usecase

import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.biz.trade.assets.domain.repository.PositionQuoteRepository
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockMarketData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockPosition
import com.hs.kmp.trade.account.securityaccount.domain.repository.CacheAndPrefRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The security account's positions as the asset use case hands them on: missing data types filled,
 * night-session flag, and covered calls offered only on held US stocks the app allows.
 */
class StockPositionEnricherTest {

    /**
     * A fake quote source: getQuotes returns no quotes, so no live prices enter the result, and
     * only AAPL counts as having an available quote.
     */
    private class Quotes : PositionQuoteRepository {
        override suspend fun getQuotes(securityCodes: List<SecurityCodeParam>, isNeedBasicInfo: Boolean) =
            emptyMap<String, StockQuotesDto>()
        override fun isQuoteAvailable(stockCode: String?, dataType: String?) = stockCode == "AAPL"
        override fun isQuoteEnabled() = true
    }

    /**
     * A fake preference source. Only isPositionSummaryEnabled varies, returning the constructor
     * flag; every other setting is fixed.
     */
    private class Prefs(private val marginRelief: Boolean) : CacheAndPrefRepository {
        override fun setDisplaySubMarketAssetValueEnabled(open: Boolean) {}
        override fun isDisplaySubMarketAssetValueEnabled() = false
        override fun isDisplaySubMarketAssetValueChecked() = false
        override fun observeDisplaySubMarketAssetValueChange(): Flow<Boolean> = emptyFlow()
        override fun isPositionSummaryEnabled() = marginRelief
        override fun isPositionSummaryVisible() = false
        override fun isDisplaySubMarketAssetValueVisible() = false
        override fun getUserSecurityCostPriceType() = "0"
        override fun observePositionSummaryChange(): Flow<Boolean> = emptyFlow()
        override fun isShowZeroPositionEnabled() = false
        override fun isShowZeroPositionVisible() = true
        override fun observeShowZeroPositionChange(): Flow<Boolean> = emptyFlow()
        override suspend fun updateDisplaySubMarketAssetValueEnabled(enabled: Boolean) = true
    }

    /**
     * A plain stock with no securityType and no dataType, so both have to be derived.
     */
    private val apple = StockPosition(stockCode = "AAPL", positionQuantity = "10", costPrice = "150", lastPrice = "170")
    /**
     * securityType "8192" carries the 0x2000 option flag, so this row is treated as an option, and
     * its code is not one the fakes or hooks recognise.
     */
    private val option = StockPosition(stockCode = "AAPL250620C150", securityType = "8192", positionQuantity = "1", costPrice = "2", lastPrice = "3")

    /**
     * The hooks are process-wide, so they are reset to null here to keep later tests from seeing
     * AAPL-specific answers.
     */
    @After
    fun tearDown() {
        ApplicationConfig.urlRewriter = null
        ApplicationConfig.blockPredicate = null
    }

    @Test
    fun coveredCallsOnlyOnHeldUsStocksTheAppAllows() {
        // urlRewriter gives "20000" for AAPL and "" for anything else; the stock's dataType below
        // comes out as that "20000".
        ApplicationConfig.urlRewriter = { code -> if (code == "AAPL") "20000" else "" }
        // blockPredicate answers true only for AAPL.
        ApplicationConfig.blockPredicate = { code -> code == "AAPL" }

        val market = StockPositionEnricher(Quotes(), Prefs(marginRelief = true))
            .enrich(StockMarketData(positions = listOf(apple, option)))!!
        // Destructuring relies on enrich keeping the input order: the stock first, then the
        // option.
        val (stock, call) = market.positions!!
        assertEquals("20000", stock.dataType)
        assertTrue(stock.isNightMarket)
        assertTrue(stock.isSupportCovered)
        // The option gets "20003" from the option rule rather than from the hooks, and gets no
        // covered-call support.
        assertEquals("20003", call.dataType)
        assertFalse(call.isSupportCovered)

        // enrichPositions does the same work on a bare list. With isPositionSummaryEnabled false,
        // the same held AAPL is no longer offered covered calls.
        val off = StockPositionEnricher(Quotes(), Prefs(marginRelief = false)).enrichPositions(listOf(apple))!!
        assertFalse(off[0].isSupportCovered)
    }
}
