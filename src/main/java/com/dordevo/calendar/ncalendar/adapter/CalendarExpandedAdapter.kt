/*
 * Builds expanded calendar pages on demand and caches one view per position. Each page's first
 * date comes from its distance to the current page: in day and week models a page is a month, and
 * in month model a page is a year. The display flags and the click-date map are passed unchanged
 * to every page. A cached view is reset and re-added on each attach.
 */
package com.dordevo.calendar.ncalendar.adapter

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import com.dordevo.calendar.ncalendar.common.CalendarAttrs
import com.dordevo.calendar.ncalendar.common.IExpandedCalendar
import com.dordevo.calendar.ncalendar.common.Model
import com.dordevo.calendar.ncalendar.view.CalendarExpandedView
import org.joda.time.DateTime
import java.util.HashMap

/**
 * 展开
 */
class CalendarExpandedAdapter(mContext: Context,
                              count: Int,
                              curr: Int,
                              initDateTime: DateTime?,
                              private val impl: IExpandedCalendar,
                              private val isDefaultExpanded: Boolean,
                              private val isDisplayNotThisMonthData: Boolean,
                              private val isDistinguishClickDates: Boolean,
                              val canClickDateHashMap: HashMap<String, String>)
    : CalendarAdapter<CalendarExpandedView>(mContext, count, curr, initDateTime) {

    private fun getDateAt(position: Int): DateTime? {
        // A positive delta means the page lies after the current one.
        val delta = position - current
        when (CalendarAttrs.instance.currentModel) {
            Model.DAY, Model.WEEK -> {
                return if (delta != 0) {
                    // A page is one month here, and the date snaps to day 1; delta -1 from the
                    // 15th of a month gives the 1st of the previous month.
                    initDateTime?.plusMonths(delta)?.dayOfMonth()?.withMinimumValue()
                } else {
                    // The current page keeps the exact initial date, not the first day of its
                    // month.
                    initDateTime
                }
            }
            Model.MONTH -> {
                return if (delta != 0) {
                    // A page is one year here, and the month snaps to January with the day kept;
                    // delta 1 from 15 March gives 15 January of the next year.
                    initDateTime?.plusYears(delta)?.monthOfYear()?.withMinimumValue()
                } else {
                    initDateTime
                }
            }
        }
    }

    /**
     * The annotation marks this override as needing API level 26, so lint expects callers to be
     * guarded.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var calendarView = calendarViews.get(position)
        if (calendarView == null) {
            val selectedDateTime = getDateAt(position)
            // canClickDateHashMap is handed to each page along with the display flags.
            calendarView = CalendarExpandedView(mContext, selectedDateTime = selectedDateTime, impl = impl, isDefaultExpanded = isDefaultExpanded,
                isDisplayNotThisMonthData = isDisplayNotThisMonthData, isDistinguishClickDates = isDistinguishClickDates, canClickDataHashMap = canClickDateHashMap)
            calendarViews.put(position, calendarView)
        }
        calendarView.resetModel()
        container.addView(calendarView)
        return calendarView
    }
}
