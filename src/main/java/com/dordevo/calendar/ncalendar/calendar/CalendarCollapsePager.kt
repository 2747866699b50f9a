/*
 * Pager for the collapsed calendar that maps the correspond date to a page index and builds a
 * CalendarCollapseAdapter sized to the start–end range. Page clicks and external setDateTime calls
 * both reject out-of-range dates, store the new date and notify the expanded calendar through
 * dateSync. setDateTime waits until a current view exists, moves to the target page and then
 * schedules CollapseRedrawTask to redraw it. Swipes work the other way: the page's selected date
 * is stored and then clamped to the range before it is sent to dateSync.
 */
package com.dordevo.calendar.ncalendar.calendar

import android.content.Context
import android.util.AttributeSet
import app.calendar.CalendarClickListener
import app.calendar.ExpandListener
import com.dordevo.calendar.CalendarUtils
import com.dordevo.calendar.R
import com.dordevo.calendar.ncalendar.adapter.CalendarCollapseAdapter
import com.dordevo.calendar.ncalendar.common.CalendarAttrs
import com.dordevo.calendar.ncalendar.common.Model
import com.dordevo.calendar.ncalendar.view.CalendarCollapseView
import com.draledor.common.tools.ToastUtil
import org.joda.time.DateTime
import util.retry.RetryHandler
import util.retry.RetryTask
import util.retry.RetryUtils

/**
 * 用于展示折叠日历部分模块
 */
class CalendarCollapsePager @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,

                                                      var dateSync: ExpandListener? = null) : CalendarPager<CalendarCollapseView>(context, attrs), CalendarClickListener {

    override fun initCurrentPage(): Int {
        when (CalendarAttrs.instance.currentModel) {
            Model.WEEK -> {
                // In week model pages are whole weeks counted from startDateTime.
                return CalendarUtils.weeksBetween(startDateTime, correspondDateTime)
            }
            Model.MONTH -> {
                // In month model there are two pages per year; with yearsBetween 0, month 8 gives
                // (0+1)*2 = 2 and month 3 gives 1.
                return if (correspondDateTime.monthOfYear > 6) {
                    (CalendarUtils.yearsBetween(startDateTime, correspondDateTime) + 1) * 2
                } else {
                    (CalendarUtils.yearsBetween(startDateTime, correspondDateTime) + 1) * 2 - 1
                }
            }
            else -> {
                // Day model uses the same week indexing as week model.
                return CalendarUtils.weeksBetween(startDateTime, correspondDateTime)
            }
        }
    }

    /**
     * [CalendarClickListener]接口回调
     */
    override fun onClickCurrentWeek(dateTime: DateTime?) {
        selectDate(dateTime)
    }

    /**
     * [CalendarClickListener]接口回调
     */
    override fun onClickYearMonth(dateTime: DateTime?) {
        selectDate(dateTime)
    }

    private fun selectDate(dateTime: DateTime?) {
        if (dateTime != null) {
            // An out-of-range date gets only a toast; the page, the stored date and dateSync stay
            // unchanged.
            if (dateTime.millis > endDateTime.millis || dateTime.millis < startDateTime.millis) {
                ToastUtil.showShortToast(R.string.illegal_date)
                return
            }
            // The visible page is reset first, then the stored date is updated and the expanded
            // calendar is notified.
            currentView?.reset(dateTime)
            setCorrespondDateTime(dateTime)
            dateSync?.notifyExpandedUpdate(dateTime)
        }
    }

    /**
     * 设置具体的时间
     */
    override fun setDateTime(dateTime: DateTime?) {
        if (null == dateTime) {
            return
        }
        if (dateTime.millis > endDateTime.millis || dateTime.millis < startDateTime.millis) {
            ToastUtil.showShortToast(R.string.illegal_date)
            return
        }
        setCorrespondDateTime(dateTime)
        // Before any page exists, only the stored date is updated.
        if (calendarAdapter?.isEmpty() == true) {
            return
        }
        // The move waits until currentView is non-null; onFailed requeues the same task through
        // RetryUtils, so it keeps retrying until then.
        RetryHandler.retry(object : RetryTask {
            override fun condition() = currentView != null

            override fun onFailed() {
                RetryUtils.retry(this)
            }

            override fun run() {
                val currentView = currentView
                var currentItem = currentItem
                when (CalendarAttrs.instance.currentModel) {
                    Model.MONTH -> {
                        // Month model always jumps with animation to the half-year page, computed
                        // the same way as in initCurrentPage.
                        currentItem = if (dateTime.monthOfYear > 6) {
                            (CalendarUtils.yearsBetween(startDateTime, dateTime) + 1) * 2
                        } else {
                            (CalendarUtils.yearsBetween(startDateTime, dateTime) + 1) * 2 - 1
                        }
                        setCurrentItem(currentItem, true)
                    }
                    else -> {//WEEK DAY
                        // The page moves only when the date is outside the visible week; delta 1
                        // animates, while delta 2 jumps without animation.
                        if (currentView != null && !currentView.contains(dateTime)) {
                            val delta = CalendarUtils.weeksBetween(currentView.getSelectDateTime(), dateTime)
                            currentItem += delta
                            setCurrentItem(currentItem, Math.abs(delta) < 2)
                        }
                    }
                }
                // The redraw runs as its own retried task because the target page may not exist
                // right after setCurrentItem. If no move happened, currentItem is unchanged.
                RetryHandler.retry(CollapseRedrawTask(this@CalendarCollapsePager, currentItem, dateTime))
            }
        })
    }

    override fun viewPageChange(position: Int) {
        val view = getView(position)
        if (view != null) {
            var date = view.getSelectDateTime()
            // The unclamped date is stored; only the value sent to dateSync is clamped to the
            // range.
            setCorrespondDateTime(date)
            if (date != null) {
                //若滑动到不可用日期时，改变显示逻辑选择的最接近的可用日期
                if (date.millis > endDateTime.millis) {
                    date = endDateTime
                } else if (date.millis < startDateTime.millis) {
                    date = startDateTime
                }
            }
            dateSync?.notifyExpandedUpdate(date)
        }
    }

    override fun initCalendarAdapter(): CalendarCollapseAdapter {
        val count: Int
        val current: Int
        when (CalendarAttrs.instance.currentModel) {
            Model.MONTH -> {
                // There are two half-year pages per year in the range, so yearsBetween 2 gives 6
                // pages.
                count = (CalendarUtils.yearsBetween(startDateTime, endDateTime) + 1) * 2
                current = if (correspondDateTime.monthOfYear > 6) {
                    (CalendarUtils.yearsBetween(startDateTime, correspondDateTime) + 1) * 2
                } else {
                    (CalendarUtils.yearsBetween(startDateTime, correspondDateTime) + 1) * 2 - 1

                }
            }
            else -> {//WEEK DAY
                // The +1 gives the week containing endDateTime its own page.
                count = CalendarUtils.weeksBetween(startDateTime, endDateTime) + 1

                current = CalendarUtils.weeksBetween(startDateTime, correspondDateTime)
            }
        }
        // The adapter takes correspondDateTime as the current page's date and this pager as its
        // click listener, so page clicks return to onClickCurrentWeek and onClickYearMonth.
        return CalendarCollapseAdapter(context, count, current, correspondDateTime, this)
    }
}
