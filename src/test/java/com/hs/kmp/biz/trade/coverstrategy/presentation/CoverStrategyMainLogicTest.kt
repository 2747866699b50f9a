package com.hs.kmp.biz.trade.coverstrategy.presentation

import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition
import com.hs.kmp.biz.trade.coverstrategy.data.remote.dto.TradeOrderCountDto
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The covered-call page's sellable contracts, from the shares held, the option's lot size and the
 * short sells still open (the page sets these from its requests).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoverStrategyMainLogicTest {

    @Test
    fun coverableContractsAreTheSharesHeldOverTheLotSize() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        val logic = createCoverStrategyMainLogic(null, CoverStrategPosition(stockCode = "AAPL", dataType = "20000", positionQuantity = "500", isSupportCovered = true))
        field("lotSize").set(logic, "100")
        state(logic, "positionListState").value = listOf(StockPosition(stockCode = "AAPL", dataType = "20000", positionQuantity = "500", isSupportCovered = true))
        state(logic, "unsoldShortSellQuantityState").value = TradeOrderCountDto(unfilledCount = "1")

        // 500 shares make 5 contracts of 100; one is already being sold short.
        assertEquals(4.0, logic.calcAvailableQuantity()!!.toDouble(), 0.0)
    }

    private fun field(name: String) =
        CoverStrategyMainLogic::class.java.getDeclaredField(name).apply { isAccessible = true }

    @Suppress("UNCHECKED_CAST")
    private fun state(logic: CoverStrategyMainLogic, name: String) = field(name).get(logic) as MutableStateFlow<Any?>
}
