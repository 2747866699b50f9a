package com.dordevo.hs_design_token.widget.calendar.custom

import com.dordevo.hs_design_token.widget.calendar.CalendarDate
import com.dordevo.hs_design_token.widget.calendar.ext.convertMonth
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import viewbinding.CalendarComponentsBinding

/**
 * The settings of a [DTCalendarComponents]' calendar: the range limits (-1: none), the range mix and
 * the largest multi-selection (-1: none). [applySettings] gives the calendar its weekday bar and keeps
 * the title on the shown month.
 */
class CalendarSettings(private val binding: CalendarComponentsBinding) {
    private var minRange = -1
    private var maxRange = -1
    var rangeSelectMix = false
        private set

    fun minRange() = minRange

    fun maxRange() = maxRange

    fun maxMultiSelectSize() = -1

    fun updateMinRange(minRange: Int) {
        this.minRange = minRange
    }

    fun updateMaxRange(maxRange: Int) {
        this.maxRange = maxRange
    }

    fun updateRangeSelectMix(mix: Boolean) {
        rangeSelectMix = mix
    }

    /** The start of [calendar]'s day in [timeZone]. */
    fun toDate(calendar: CalendarDate, timeZone: TimeZone): Date = Calendar.getInstance(timeZone).run {
        clear()
        set(calendar.year, calendar.month - 1, calendar.day)
        time
    }

    fun applySettings() {
        val calendarView = binding.calendarView
        calendarView.setWeekBar(DTWeekBar(calendarView.context))
        calendarView.setOnMonthChangeListener { year, month ->
            binding.tvYearMonth.text = "${month.convertMonth(calendarView.context)} $year"
        }
    }
}
