/*
 * Drives FuturesOrderValidator through its validationFlow. validate() publishes a ShowAlert, and
 * the test answers the prompt by resuming its continuation; the validator then goes on to the next
 * check or ends in SuccessState. The unconfined test dispatcher runs each step eagerly inside
 * validate() or resume(), so the flow can be read straight after. Robolectric provides the
 * Application that AndroidConfig needs for string resources.
 */
package com.hs.kmp.trade.execution.order_verification.futures

import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.constant.TradeDirection
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.order_verification.FuturesValidateType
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

/** The futures order checks, in the order the place-order screen runs them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FuturesOrderValidatorTest {
    /**
     * One validator per test instance. A second validate() call in the same test replaces the
     * state left by the first.
     */
    private val validator = FuturesOrderValidator(TestScope(UnconfinedTestDispatcher()))

    @Before
    fun setUp() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Builds a valid HSI limit buy of 2 at 23500; each test overrides only the field it studies.
     */
    private fun order(block: FuturesPlaceOrderBean.() -> Unit) = FuturesPlaceOrderBean().apply {
        exchangeType = ExchangeType.FUTURE
        stockCode = "HSI2506"
        tradeDirection = TradeDirection.BUY
        entrustType = OrderType.FUTURES_LIMIT
        entrustPrice = "23500"
        entrustQuantity = "2"
        block()
    }

    /**
     * The cast fails the test with ClassCastException if the flow holds anything but ShowAlert.
     */
    private fun alert() = validator.validationFlow.value as ValidationState.ShowAlert

    @Test
    fun confirmedLimitOrderPassesEveryCheck() {
        // Even a valid order stops first at the DERIVATIVE prompt; answering true lets it reach
        // SuccessState.
        validator.validate(order {})
        assertEquals(FuturesValidateType.DERIVATIVE, alert().type)
        alert().continuation!!.resume(true)
        assertTrue(validator.validationFlow.value is ValidationState.SuccessState)
    }

    @Test
    fun missingCodeOrQuantityStopsWithItsAlert() {
        validator.validate(order { stockCode = "" })
        assertEquals(FuturesValidateType.STOCK_CODE, alert().type)
        // The message is compared with the resource string, not literal text, so the check holds
        // under whatever locale Robolectric uses.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.hs.kmp.biz.common.R.string.trade_app_7_40), alert().validationResult.message)

        // With a null direction and a quantity of "0", the order stops at the quantity check, so
        // the null direction does not stop it earlier.
        validator.validate(order { tradeDirection = null; entrustQuantity = "0" })
        assertEquals(FuturesValidateType.ENTRUST_COUNT, alert().type)
    }

    @Test
    fun modifiedOrderWithNothingChangedIsRefused() {
        // A modify order whose price and quantity equal the original's is refused as CHANGE_ORDER.
        validator.validate(order {
            isModifyOrder = true
            oriEntrustOrder = com.hs.kmp.trade.execution.order_verification.base.model.EntrustOrderBean().apply {
                entrustPrice = "23500"
                entrustQuantity = "2"
            }
        })
        assertEquals(FuturesValidateType.CHANGE_ORDER, alert().type)
    }

    @Test
    fun marketOrderAsksLastWithItsTipId() {
        validator.validate(order {
            tradeDirection = null
            entrustType = OrderType.FUTURES_MARKET
            trMarketOrderTradeAlert = true
        })
        assertEquals(FuturesValidateType.MARKET_ORDER_REMINDER, alert().type)
        // The market-order reminder carries "207" as its investmentId.
        assertEquals("207", alert().validationResult.investmentId)
        // Answering false leaves the flow on the same reminder instead of moving on to success.
        alert().continuation!!.resume(false)
        assertEquals(FuturesValidateType.MARKET_ORDER_REMINDER, alert().type)
    }
}
