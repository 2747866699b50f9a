/*
 * Checks that CryptoSpreadRule takes both tick sizes and the decimal digit count from its spread
 * string, and that a blank spread falls back to a 0.01 tick with two digits.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class CryptoSpreadRuleTest {
    @Test
    fun tickAndDigitsComeFromTheSpread() {
        val rule = CryptoSpreadRule("0.005")
        assertEquals(Pair(0.005, 0.005), rule.getUnitPrice(123.4))
        assertEquals(3, rule.decimalDigits(123.4))
        // Not fixed: stepping a price down stops at zero.
        assertFalse(rule.isFixed())
        assertEquals(rule.baseSpread(), rule.ruleSpread())
    }

    @Test
    fun noSpreadStepsByOneCentWithTwoDigits() {
        val rule = CryptoSpreadRule(" ")
        assertEquals(Pair(0.01, 0.01), rule.getUnitPrice(1.0))
        assertEquals(2, rule.decimalDigits(1.0))
        // A whole-number spread such as "5" gives zero decimal digits.
        assertEquals(0, CryptoSpreadRule("5").decimalDigits(1.0))
    }
}
