package com.hs.kmp.biz.quote.math

import org.junit.Assert.assertEquals
import org.junit.Test

class KCalculateTest {

    /** A bar without a value drops the one leaving the window, so later averages hold only their own bars. */
    @Test
    fun maAfterMissingBarAveragesItsOwnWindow() {
        val ma = KCalculate.ma(listOf(1.0, 2.0, 3.0, null, 5.0, 6.0, 7.0), 3) { it }
        assertEquals(6.0, ma[6]!!, 1e-9)
    }
}
