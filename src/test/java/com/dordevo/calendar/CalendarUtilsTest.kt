package com.dordevo.calendar

import com.dordevo.calendar.ncalendar.common.CalendarAttrs
import com.dordevo.calendar.ncalendar.common.FirstDayOfWeek
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class CalendarUtilsTest {
    @After
    fun sundayFirstAgain() {
        CalendarAttrs.firstDayOfWeek = FirstDayOfWeek.SUNDAY
    }

    /** The selected day is now (15:00); the day to show is next Wednesday at midnight: one week on, in both week modes. */
    @Test
    fun aDayNextWeekIsOneWeekAwayWhateverTheTimeOfDay() {
        val now = DateTime(2026, 12, 16, 15, 0)
        val nextWeek = DateTime(2026, 12, 23, 0, 0)
        CalendarAttrs.firstDayOfWeek = FirstDayOfWeek.SUNDAY
        assertEquals(1, CalendarUtils.weeksBetween(now, nextWeek))
        CalendarAttrs.firstDayOfWeek = FirstDayOfWeek.MONDAY
        assertEquals(1, CalendarUtils.weeksBetween(now, nextWeek))
    }
}
