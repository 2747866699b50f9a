/*
 * Callbacks for clicks in the expanded calendar. onClickCannotClickDate receives today's time and
 * the date time that was clicked.
 */
package com.dordevo.calendar.ncalendar.common

import org.joda.time.DateTime

/**
 * 日历回调
 */
interface IExpandedCalendar {
    fun onClickCurrentMonth(dateTime: DateTime?)
    fun onClickLastMonth(dateTime: DateTime?)
    fun onClickNextMonth(dateTime: DateTime?)
    fun onClickYearMonth(dateTime: DateTime?)
    fun onClickCannotClickDate(todayTime: DateTime, clickDataTime: DateTime)
}
