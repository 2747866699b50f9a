/*
 * Checks QuoteSeniorCalculate's string-in, string-out formulas. Worked values: 9.5 − 10 = −0.5;
 * (11 − 10) / 10 = 0.1, which becomes 10 when percent is true. A null or blank price gives null.
 */
package com.hs.kmp.biz.quote.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class QuoteValueFormatTest {

    private fun num(s: String?) = s!!.toDouble()

    @Test
    fun changeAndChangeRateFollowLastAndPreviousClose() {
        assertEquals(-0.5, num(QuoteSeniorCalculate.calculateChange("9.5", "10")), 1e-9)
        assertEquals(0.1, num(QuoteSeniorCalculate.calculateChangeRate("11", "10")), 1e-9)
        assertEquals(10.0, num(QuoteSeniorCalculate.calculateChangeRate("11", "10", percent = true)), 1e-9)
    }

    @Test
    fun aMissingPriceGivesNoValue() {
        assertNull(QuoteSeniorCalculate.calculateChange(null, "10"))
        assertNull(QuoteSeniorCalculate.calculateChangeRate("11", " "))
    }

    @Test
    fun returnRiskStripsThePercentSign() {
        // The percent sign is removed before "5%" is used; a null third argument gives an empty
        // string, not null.
        assertEquals(2.0, num(QuoteSeniorCalculate.getReturnRisk("11", "10", "5%")), 1e-9)
        assertEquals("", QuoteSeniorCalculate.getReturnRisk("11", "10", null))
    }
}
