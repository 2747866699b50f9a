/*
 * Callbacks for taps on the expanded week row and on the year-month header.
 */
package app.calendar

import org.joda.time.DateTime

interface CalendarClickListener {
    /**
     * 点击当前展开的那一周
     */
    fun onClickCurrentWeek(dateTime: DateTime?)

    /**
     * 点击年月
     */
    fun onClickYearMonth(dateTime: DateTime?)
}
