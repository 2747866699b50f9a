package com.draledor.common.tools

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A date that does not match the given pattern comes back as it was instead of crashing the list or chart showing it. */
@RunWith(RobolectricTestRunner::class)
class UnmatchedDateTest {
    @Test
    fun shortDateOfAnUnmatchedDateIsTheDateItself() {
        assertEquals("20240105", DateUtil2.formatShortDate("20240105", "yyyy-MM-dd"))
    }

    @Test
    fun addingDaysToAnUnmatchedDateKeepsTheDate() {
        assertEquals("20240105", DateUtil2.addDays("20240105", 60, "yyyy-MM-dd"))
    }
}
