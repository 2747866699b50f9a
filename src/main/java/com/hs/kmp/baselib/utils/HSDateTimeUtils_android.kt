/*
 * Computes the week-of-year number of an instant with java.util.Calendar, where the caller picks
 * the first day of the week and, optionally, the zone.
 */
package com.hs.kmp.baselib.utils

import java.time.DayOfWeek
import java.util.Calendar

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaZoneId

fun Instant.getWeakOfYear(firstWeekday: DayOfWeek, timeZone: TimeZone?): Int {
    // A null zone falls back to the default zone of Calendar.
    val calendar = timeZone?.let {
        Calendar.getInstance(java.util.TimeZone.getTimeZone(it.toJavaZoneId()))
    } ?: Calendar.getInstance()
    // Calendar numbers its days from SUNDAY while DayOfWeek starts at MONDAY, so each value is
    // mapped by name.
    calendar.firstDayOfWeek = when (firstWeekday) {
        DayOfWeek.MONDAY -> Calendar.MONDAY
        DayOfWeek.TUESDAY -> Calendar.TUESDAY
        DayOfWeek.WEDNESDAY -> Calendar.WEDNESDAY
        DayOfWeek.THURSDAY -> Calendar.THURSDAY
        DayOfWeek.FRIDAY -> Calendar.FRIDAY
        DayOfWeek.SATURDAY -> Calendar.SATURDAY
        DayOfWeek.SUNDAY -> Calendar.SUNDAY
    }
    calendar.timeInMillis = this.toEpochMilliseconds()
    return calendar.get(Calendar.WEEK_OF_YEAR)
}
