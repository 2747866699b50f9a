package com.dordevo.trade.common.ext

import org.junit.Assert.assertEquals
import org.junit.Test

class FormatExtTest {
    @Test
    fun format4PriceFormatsOptionsAsAmountsAndUsPricesByLevel() {
        // US option (20003) and combined option (20005) prices take the amount format.
        assertEquals("0.50", "0.5".format4Price("20003", false, "--"))
        assertEquals("1,234.50", "1234.5".format4Price("20005", true, "--"))
        // US stock prices of 1 or below keep 4 decimals, above 1 keep 2.
        assertEquals("0.5000", "0.5".format4Price("20000", false, "--"))
        assertEquals("12.35", "12.345".format4Price("20000", false, "--"))
    }

    @Test
    fun missingPriceShowsThePlaceholder() {
        assertEquals("--", (null as String?).format4Price("20000", false, "--"))
        assertEquals("--", "".format4Price2(isHKStock = true))
    }

    @Test
    fun wholeValueWithMinScaleZeroHasNoTrailingPoint() {
        assertEquals("5", "5.00".formatScale(0, 2, false))
    }
}
