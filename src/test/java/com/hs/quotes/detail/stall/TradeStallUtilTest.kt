package com.hs.quotes.detail.stall

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The detail screen's order-book depth: saved per market family, with each family's own fallback and cap. */
@RunWith(RobolectricTestRunner::class)
class TradeStallUtilTest {

    @Test
    fun savedDepthIsReadBackPerMarketFamily() {
        // A shares: nothing saved reads "5"; a saved "10" is capped to "5"; other depths come back as saved.
        assertEquals("5", TradeStallUtil.getTradeStall("30000", "600000"))
        TradeStallUtil.saveStall("10", "30000", "600000")
        assertEquals("5", TradeStallUtil.getTradeStall("30000", "600000"))
        TradeStallUtil.saveStall("1", "30000", "600000")
        assertEquals("1", TradeStallUtil.getTradeStall("30000", "600000"))
        // A blank depth leaves the saved one.
        TradeStallUtil.saveStall(" ", "30000", "600000")
        assertEquals("1", TradeStallUtil.getTradeStall("30000", "600000"))

        // Crypto keeps its own key: the A-share "1" is not seen there.
        assertEquals("5", TradeStallUtil.getTradeStall("90000", "BTC"))
        TradeStallUtil.saveStall("10", "90000", "BTC")
        assertEquals("10", TradeStallUtil.getTradeStall("90000", "BTC"))

        // US always shows one level, whatever is saved; unknown families fall back to "5".
        TradeStallUtil.saveStall("10", "20000", "AAPL")
        assertEquals("1", TradeStallUtil.getTradeStall("20000", "AAPL"))
        assertEquals("5", TradeStallUtil.getTradeStall("70000", "X"))
    }
}
