/*
 * Retry task that waits until the pager has a view at the given position. It then resets that page
 * to the date and passes the date to the expanded calendar through dateSync.
 */
package com.dordevo.calendar.ncalendar.calendar

import app.log.Logger
import org.joda.time.DateTime
import util.retry.RetryTask
import util.retry.RetryUtils

/**
 * CollapseView重绘任务
 */
class CollapseRedrawTask(
    private val pager: CalendarCollapsePager,
    private val position: Int,
    private val dateTime: DateTime
) : RetryTask {

    /**
     * The task runs only once the page at position has been instantiated.
     */
    override fun condition() = pager.getView(position) != null

    override fun onFailed() {
        // It requeues itself until the condition holds.
        RetryUtils.retry(this)
    }

    override fun run() {
        val calendarCollapseView = pager.getView(position)
        if (calendarCollapseView != null) {
            Logger.info(NCalendar::class.simpleName, "--页数:${pager.currentItem}  CollapseView重绘制--")
            calendarCollapseView.reset(dateTime)
            pager.dateSync?.notifyExpandedUpdate(dateTime)
        }
    }
}
