/*
 * Checks the trade-entry hints in TradeCalculate: the percent gap between an entrust price and the
 * last price with a direction flag, the quantity-limit tip, and the mid price. Each gives an empty
 * or null result when an input is missing or zero.
 */
package com.hs.kmp.biz.calculation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TradeCalculateTest {
    @Test
    fun entrustDeviationFromLastPriceIsAnUnsignedPercentWithDirection() {
        // 11 against 10 is a 10% gap above (true), and 9.5 against 10 is 5% below (false).
        assertEquals("10.00%" to true, TradeCalculate.entrustHighAndLowLimited("11", "10"))
        assertEquals("5.00%" to false, TradeCalculate.entrustHighAndLowLimited("9.5", "10"))
        // A zero or missing price gives no hint.
        assertEquals(null to null, TradeCalculate.entrustHighAndLowLimited("0", "10"))
        assertEquals(null to null, TradeCalculate.entrustHighAndLowLimited("11", null))
    }

    @Test
    fun quantityTipOnlyWhenAboveTheMaximum() {
        assertEquals("", TradeCalculate.entrustQuantityLimitTip("100", "100"))
        assertEquals("", TradeCalculate.entrustQuantityLimitTip(null, "100"))
    }

    @Test
    fun midPriceNeedsBothSidesAndASpread() {
        assertNull(TradeCalculate.calcMidPrice("", "10", { "0.01" }, null))
        assertNull(TradeCalculate.calcMidPrice("10.2", "10", { null }, null))
    }
}
