package com.dordevo.hs_design_token.widget.calendar

import java.util.TimeZone

/**
 * The zone the calendar formats dates in: the system's (as the locale-based lookups fall back to).
 */
object CalendarTimeZoneHelper {
    fun getDefaultTimeZone(): TimeZone = TimeZone.getDefault()
}
