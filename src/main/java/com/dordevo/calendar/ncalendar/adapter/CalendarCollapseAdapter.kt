/*
 * Builds collapsed calendar pages on demand. Each page's date comes from its distance to the
 * current page and the display model held in CalendarAttrs, and every created view is cached by
 * position. A page reached again is reset and re-added without its date being recomputed.
 */
package com.dordevo.calendar.ncalendar.adapter

import android.content.Context
import android.view.ViewGroup
import app.calendar.CalendarClickListener
import com.dordevo.calendar.ncalendar.common.CalendarAttrs
import com.dordevo.calendar.ncalendar.common.Model
import com.dordevo.calendar.ncalendar.view.CalendarCollapseView
import org.joda.time.DateTime

/**
 * 折叠
 */
class CalendarCollapseAdapter(mContext: Context,
                              count: Int,
                              curr: Int,
                              initDateTime: DateTime?,
                              private val impl: CalendarClickListener)
    : CalendarAdapter<CalendarCollapseView>(mContext, count, curr, initDateTime) {

    private fun getDateAt(position: Int): DateTime? {
        // delta is positive for pages after the current one; for example, current 10 and position
        // 12 give delta 2.
        val delta = position - current
        when (CalendarAttrs.instance.currentModel) {
            Model.WEEK -> {
                // In week model each page is one week, so delta 2 moves 14 days.
                return initDateTime?.plusDays(7 * delta)
            }
            Model.MONTH -> {
                return if (delta != 0) {
                    // In month model each page is a half-year, so delta 1 moves six months
                    // forward.
                    initDateTime?.plusMonths(6 * delta)
                } else {
                    initDateTime
                }
            }
            Model.DAY -> {
                return if (delta != 0) {
                    val dayOfWeek = initDateTime?.dayOfWeek ?: 0
                    // Joda dayOfWeek runs from 1 (Monday) to 7 (Sunday); from a Wednesday (3),
                    // delta 1 adds 7 - 3 = 4 days and lands on Sunday.
                    initDateTime?.plusDays(7 * delta - dayOfWeek)//始终移动到星期天的位置
                } else {
                    initDateTime
                }
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var calendarView = calendarViews.get(position)
        if (calendarView == null) {
            // The date is computed only when the view is first created for this position.
            val selectedDateTime = getDateAt(position)//通过位置计算出往前或者往后滑动一页后选择的时间
            calendarView = CalendarCollapseView(mContext, selectedDateTime = selectedDateTime, impl = impl)
            calendarViews.put(position, calendarView)
        }
        // resetModel runs on every attach, for both cached and new views.
        calendarView.resetModel()
        container.addView(calendarView)
        return calendarView
    }
}
