/*
 * Checks the Y-axis amount format, with the default locale held at US while the checks run.
 */
package com.dordevo.analysis.assetanalysis

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

/** The asset-analysis chart's Y-axis amounts. */
class MoneyFormatterTest {

    @Test
    fun scalesByTheAbsoluteValueAndKeepsTheSign() {
        val old = Locale.getDefault()
        // The output depends on the default locale, which is restored in finally.
        Locale.setDefault(Locale.US)
        try {
            // 9999.9 gives "9999" with no suffix: it is cut down, not rounded up to 10000.
            assertEquals("9999", formatChartYMoney(9999.9, true))
            assertEquals("12.35K", formatChartYMoney(12345.0, true))
            assertEquals("-2.50M", formatChartYMoney(-2_500_000.0, true))
            assertEquals("3.00B", formatChartYMoney(3e9, true))
            assertEquals("1.5T", formatChartYMoney(1.5e12, true))
            assertEquals("******", formatChartYMoney(12345.0, false))
        } finally {
            Locale.setDefault(old)
        }
    }
}
