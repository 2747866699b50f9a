/*
 * Pins down the string helpers of the utils package: amount formatting with separators, percent
 * formatting, price decimals chosen by a data-type code, and the HSMathUtils decimal operations on
 * string operands. The expected values show that these helpers return text instead of throwing,
 * and give an empty string or the unchanged input when an operand or code cannot be used.
 */
package com.hs.kmp.baselib.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class HSDataFormatTest {
    @Test
    fun amountsGetSeparatorsAndAtLeastTwoDecimals() {
        // The fraction is padded to two places, so .9 becomes .90, but it is never cut: -1000.125
        // keeps all three places.
        assertEquals("12,345,678.90", "12345678.9".formatAmountSeparated())
        assertEquals("-1,000.125", "-1000.125".formatAmountSeparated())
        assertEquals("", "".formatAmountSeparated())
    }

    @Test
    fun percentMovesPointAndRoundsToTwoPlaces() {
        // 3.14159 times 100 is 314.159, which is rounded to 314.16 before the percent sign is
        // added.
        assertEquals("314.16%", "3.14159".formatAsPercent())
        assertEquals("12.00%", "0.12".formatAsPercent())
    }

    @Test
    fun priceDecimalsFollowTheDataTypeCode() {
        // Stock codes 20000..: two places from 1 upwards, four below 1.
        assertEquals("12.35", "12.3456".formatRule_0("20000"))
        assertEquals("0.1235", "0.123456".formatRule_0("20000"))
        assertEquals("1.235", "1.23456".formatRule_0("10000"))
        // An unknown or non-numeric code leaves the text as given.
        assertEquals("1.23456", "1.23456".formatRule_0("99999"))
        assertEquals("1.23456", "1.23456".formatRule_0("x"))
    }

    @Test
    fun decimalArithmeticIsExactAndRoundsAsAsked() {
        assertEquals("0.3", HSMathUtils.add(arrayOf("0.1", "0.2")))
        // 1/3 is worked out with 10 digits of precision and then cut to scale 2 with half-up
        // rounding.
        assertEquals("0.33", HSMathUtils.divide(arrayOf("1", "3"), scale = 2, precision = 10, round = Round.HALF_UP))
        // -1.25 times 1, taken to one place with Round.UP, gives -1.2, the larger of the two
        // neighbours for this negative product.
        assertEquals("-1.2", HSMathUtils.operation("-1.25", "1", Operation.MULTIPLY, 1, 10, Round.UP))
        assertEquals("", HSMathUtils.subtract(arrayOf("5", "abc")))
    }

    @Test
    fun anUnreadableOperandLeavesTheSumEmpty() {
        assertEquals("", HSMathUtils.add(arrayOf("abc", "5")))
    }

    @Test
    fun lenientParsingGivesZeroForBadText() {
        assertEquals(12.5, HSDecimal("12.50").toDouble(), 0.0)
        assertEquals(0.0, StringParsers.toDouble("abc"), 0.0)
    }
}
