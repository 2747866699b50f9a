/*
 * Covers the combo-option quote helpers. toLegUiModels maps each leg quote to display fields.
 * ComboOptionQuoteSupport checks the leg order against the request, works out the realtime value
 * of the whole combo, and builds a stall bean from a combo book. AndroidConfig.init runs before
 * each test so that string resources can be read.
 */
package com.hs.kmp.biz.quote.biz.trade

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.hs.kmp.baselib.AndroidConfig
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The leg rows' side labels are read from the app's string resources.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ComboOptionQuoteTest {
    @Before
    fun init() = AndroidConfig.init(RuntimeEnvironment.getApplication())

    /**
     * An option leg: last 2.50 is above preClose 2.00, bid 1.90 is below and ask 2.00 is equal,
     * which gives trends 1, -1 and 0.
     */
    private val call = ComboOptionLegQuote(
        securityCode = "AAPL250117C1500000", contractName = "AAPL 250117 C 150.00", dataType = "20003",
        ratio = "1", direction = "S", realtime = "0", preClosePrice = "2.00", lastPrice = "2.50", bidPrice = "1.90", askPrice = "2.00",
    )
    /**
     * A stock leg with a blank last price and an unreadable ask, used to show the "--" and
     * zero-trend fallbacks.
     */
    private val stock = ComboOptionLegQuote(securityCode = "AAPL", dataType = "20000", ratio = "100", direction = "B", realtime = "1", lastPrice = "", askPrice = "abc")

    @Test
    fun anOptionLegShowsItsTitleStrikeAndTrendsAgainstThePreviousClose() {
        val (option, underlying) = listOf(call, stock).toLegUiModels()
        assertEquals("AAPL CALL", option.displayName)
        // From the contract name AAPL 250117 C 150.00, the root and side form the title and the
        // date and strike form the code.
        assertEquals("250117 150.00", option.displayCode)
        assertFalse(option.isUnderlying)
        assertEquals(listOf(1, -1, 0), listOf(option.lastPriceTrend, option.bidPriceTrend, option.askPriceTrend))
        assertTrue(option.delayTag)
        // A stock leg has no option title; its code stands in the strike's place and blank prices show "--".
        assertTrue(underlying.isUnderlying)
        assertEquals("" to "AAPL", underlying.displayName to underlying.displayCode)
        assertEquals("--", underlying.lastPrice)
        assertEquals(0, underlying.askPriceTrend)
        assertFalse(underlying.delayTag)
    }

    @Test
    fun aBatchIsTakenOnlyWithTheRequestedLegsInOrder() {
        val requested = listOf(
            ComboOptionLegSnapshot("AAPL250117C1500000", "20003", "1", "S"),
            ComboOptionLegSnapshot("AAPL", "20000", "100", "B", option = false),
        )
        assertTrue(ComboOptionQuoteSupport.isLegOrderValid(requested, listOf(call, stock)))
        // Order matters: the same legs swapped, or a null in place of a leg, fail the check.
        assertFalse(ComboOptionQuoteSupport.isLegOrderValid(requested, listOf(stock, call)))
        assertFalse(ComboOptionQuoteSupport.isLegOrderValid(requested, listOf(call, null)))
    }

    @Test
    fun aDelayedLegOrAKnownDelayedPermissionDelaysTheCombo() {
        // The requested value is 1 but the option leg reports 0, so the combo is 0. When one leg's
        // realtime is null, the result is null.
        assertEquals("0", ComboOptionQuoteSupport.effectiveRealtimeValue("1", listOf(call, stock)))
        assertNull(ComboOptionQuoteSupport.effectiveRealtimeValue("1", listOf(stock, stock.copy(realtime = null))))
        // With the first value 1, one false in the list delays the book and all true does not.
        assertTrue(ComboOptionQuoteSupport.shouldDelayBook("1", null, listOf(true, false)))
        assertFalse(ComboOptionQuoteSupport.shouldDelayBook("1", null, listOf(true, true)))
        assertFalse(ComboOptionQuoteSupport.shouldDelayBook(null, "1", listOf(true, null)))
    }

    @Test
    fun theComboBookKeepsTheBestLevelOfEachSide() {
        val book = ComboOptionBookResponse(
            preClosePrice = "1.0",
            bidLevelList = listOf(ComboOptionBookLevel(price = "abc", aggregateQuantity = "10"), ComboOptionBookLevel(price = "1.4", aggregateQuantity = "5")),
        )
        val stall = ComboOptionQuoteSupport.toStallBean("AAPL-COMBO", book, delayTag = true)
        // The unreadable bid price shows as "--" and only the first bid level remains. A missing
        // ask list becomes empty.
        assertEquals(listOf("--" to "10"), stall.bidLevelList?.map { it.price to it.aggregateQuantity })
        assertEquals(emptyList<Any>(), stall.askLevelList)
        assertEquals(true, stall.delayTag)
    }
}
