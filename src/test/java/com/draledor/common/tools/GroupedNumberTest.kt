/*
 * Runs under Robolectric and checks both grouping helpers against fixed strings. Commas go every
 * three integer digits, while the sign and every fractional digit, trailing zeros included, stay
 * exactly as given.
 */
package com.draledor.common.tools

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Thousands grouping of the numbers the trade lists show (TextFormatUtils.formatGroupedNumber): decimals keep their digits. */
@RunWith(RobolectricTestRunner::class)
class GroupedNumberTest {
    @Test
    fun decimalsKeepTheirDigitsAndIntegersAndTextStayAsTheyWere() {
        assertEquals("32,020.50", TextFormatUtils.formatGroupedNumber("32020.50"))
        assertEquals("-1,234.5", TextFormatUtils.formatGroupedNumber("-1234.5"))
        assertEquals("0.001", TextFormatUtils.formatGroupedNumber("0.001"))
        assertEquals("1,234,567", TextFormatUtils.formatGroupedNumber("1234567"))
        assertEquals("-300", TextFormatUtils.formatGroupedNumber("-300"))
        // Text that is not a number, such as the "--" placeholder, comes back untouched.
        assertEquals("--", TextFormatUtils.formatGroupedNumber("--"))
        // Input that already carries commas is accepted and returns with its two decimals intact.
        assertEquals("1,000.00", StringUtils2.formatGroupedKeepScale("1,000.00"))
    }
}
