/*
 * divide returns the quotient rounded half up, or a placeholder (-- by default) for a zero divisor
 * or for unparseable or null input; scale rounds half up and passes -- through unchanged.
 */
package com.dordevo.trade.common.ext

import org.junit.Assert.assertEquals
import org.junit.Test

class MathExtTest {
    @Test
    fun divideRoundsHalfUpAndFallsBackOnBadInput() {
        assertEquals("3.33", "10".divide("3", 2))
        assertEquals("0.67", 2.0.divide(3.0, 2))
        assertEquals("--", "10".divide("0", 2))
        assertEquals("--", "abc".divide("3", 2))
        assertEquals("-", null.divide("3", 2, "-"))
    }

    @Test
    fun scaleRoundsHalfUpAndKeepsPlaceholders() {
        assertEquals("2.35", "2.345".scale(2))
        assertEquals("--", "--".scale(2))
    }
}
