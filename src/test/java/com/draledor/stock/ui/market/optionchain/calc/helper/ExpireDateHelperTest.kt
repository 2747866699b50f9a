/*
 * Checks that ExpireDateHelper.daysBetween counts calendar days across a daylight saving start. In
 * New York the ten-day span contains a 23-hour day, so 239 elapsed hours divided by 24 would give
 * 9, not the expected 10. The JVM default time zone is swapped for the test.
 */
package com.draledor.stock.ui.market.optionchain.calc.helper

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

class ExpireDateHelperTest {
    @Test
    fun daysToExpiryCountTheDayOfASpringDaylightSavingStart() {
        // The default zone is JVM-wide, so it is saved here and restored in finally, even when the
        // assertion fails.
        val saved = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            // 2027-03-14 is the US spring-forward day, so this span has a 23-hour day in it.
            val today = GregorianCalendar(2027, Calendar.MARCH, 10).time
            val expiry = GregorianCalendar(2027, Calendar.MARCH, 20).time
            assertEquals(10, ExpireDateHelper.daysBetween(today, expiry))
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
