/*
 * Runs stock orders through OrderValidatorFactory.startValidate, which returns the validation
 * state flow. run() walks that flow, resuming each ShowAlert continuation with true until it meets
 * a state with no continuation, and collects the prompt types on the way. The final state is
 * either SuccessState or the alert of the check that refused the order, so each test checks the
 * prompts seen, the check that stopped the order, or both.
 */
package com.hs.kmp.trade.execution.order_verification.stock

import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.constant.TradeDirection
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.order_verification.OrderValidateType
import com.hs.kmp.trade.execution.order_verification.OrderValidatorFactory
import com.hs.kmp.trade.execution.order_verification.StockValidatorType
import com.hs.kmp.trade.execution.order_verification.ValidationState
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlin.coroutines.resume
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Stock orders through the factory the place-order screen uses, each prompt answered with "continue". */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StockOrderValidatorTest {

    @Before
    fun setUp() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Builds a valid HK whole-lot buy of 300 shares with a lot of 100 at 380; each test overrides
     * only the field it studies.
     */
    private fun order(block: StockPlaceOrderBean.() -> Unit) = StockPlaceOrderBean().apply {
        exchangeType = ExchangeType.HK
        stockCode = "00700"
        tradeDirection = TradeDirection.BUY
        entrustType = OrderType.HK_STRENGTHEN_LIMIT
        entrustPrice = "380"
        entrustQuantity = "300"
        stockLotSize = "100"
        block()
    }

    /** Runs the checks, confirms every prompt, and gives the prompts seen and the final state. */
    private fun run(order: StockPlaceOrderBean): Pair<List<OrderValidateType>, ValidationState> {
        // On an unconfined dispatcher each resume runs the validator up to its next state before
        // flow.value is read again.
        val flow = OrderValidatorFactory.startValidate(order, TestScope(UnconfinedTestDispatcher()))
        val prompts = mutableListOf<OrderValidateType>()
        while (true) {
            val state = flow.value
            // A ShowAlert without a continuation cannot be answered and is a refusal; it and any
            // non-alert state end the walk.
            val continuation = (state as? ValidationState.ShowAlert)?.continuation ?: return prompts to state
            prompts += state.type
            continuation.resume(true)
        }
    }

    @Test
    fun wholeLotLimitBuyPassesAfterItsPrompts() {
        val (prompts, state) = run(order {})
        assertTrue(state.toString(), state is ValidationState.SuccessState)
        // The grey-market risk tip is among the prompts a plain HK limit buy has to confirm.
        assertTrue(prompts.toString(), StockValidatorType.GREY_MARKET_RISK_TIP in prompts)
    }

    @Test
    fun brokenLotOrMissingFieldsStopWithTheirAlert() {
        // 250 is not a multiple of the lot of 100, so the lot-size check refuses it.
        assertEquals(StockValidatorType.ENTRUST_COUNT_LOTSIZE_VALID, run(order { entrustQuantity = "250" }).second.type)
        // 1.5 is not a whole number of shares, so ENTRUST_COUNT refuses it.
        assertEquals(StockValidatorType.ENTRUST_COUNT, run(order { entrustQuantity = "1.5" }).second.type)
        assertEquals(StockValidatorType.ENTRUST_PRICE, run(order { entrustPrice = "" }).second.type)
        assertEquals(StockValidatorType.STOCK_CODE, run(order { stockCode = null }).second.type)
    }

    @Test
    fun unchangedModifyOrderIsRefusedBeforeAnyPrompt() {
        val (prompts, state) = run(order {
            isModifyOrder = true
            oriEntrustOrder = com.hs.kmp.trade.execution.order_verification.base.model.EntrustOrderBean().apply {
                // "380.0" against "380" still counts as unchanged, so the prices are compared by
                // value rather than by text.
                entrustPrice = "380.0"
                entrustQuantity = "300"
            }
        })
        // The refusal comes before any confirmation prompt, so nothing was collected.
        assertEquals(emptyList<OrderValidateType>(), prompts)
        assertEquals(StockValidatorType.CHANGE_ORDER, state.type)
    }

    /**
     * An order the page could not name the exchange of (no stock picked: the page sends ""; an A-share without its
     * exchange: "v,t") still gets the stock checks: an empty quantity is refused, a missing stock too.
     */
    @Test
    fun orderWithoutKnownExchangeStillGetsTheStockChecks() {
        // Each case changes one field besides the exchange, so the alert type shows which stock
        // check ran.
        assertEquals(StockValidatorType.ENTRUST_COUNT, run(order {
            exchangeType = ExchangeType.UNKNOWN
            entrustQuantity = ""
        }).second.type)
        assertEquals(StockValidatorType.STOCK_CODE, run(order {
            exchangeType = ExchangeType.UNKNOWN
            stockCode = null
        }).second.type)
    }
}
