/*
 * Drives the expanded calendar as a pager whose pages are months in the DAY and WEEK models and
 * years in the MONTH model, counted from startDateTime. Clicks, setDateTime and swipes all end in
 * the same steps: range check, move to the page, store the date with setCorrespondDateTime, let
 * checkExpandedHeight compare rows against the layout height, then tell dateSync through
 * notifyCollapseUpdate. setDateTime uses RetryHandler to wait until the current view and then the
 * target page's view exist before it redraws. The two maps are only filled when
 * isDistinguishClickDates is true, and the click map instance is the one handed to the adapter.
 */
package com.dordevo.calendar.ncalendar.calendar

import android.content.Context
import android.util.AttributeSet

import app.calendar.CollapseListener
import app.log.Logger

import com.dordevo.calendar.CalendarUtils
import com.dordevo.calendar.InvestmentNotesCalendarManager
import com.dordevo.calendar.R
import com.dordevo.calendar.ncalendar.adapter.CalendarExpandedAdapter
import com.dordevo.calendar.ncalendar.common.CalendarAttrs
import com.dordevo.calendar.ncalendar.common.IExpandedCalendar
import com.dordevo.calendar.ncalendar.common.Model
import com.dordevo.calendar.ncalendar.view.CalendarExpandedView
import com.draledor.common.tools.ToastUtil

import org.joda.time.DateTime

import util.retry.RetryHandler
import util.retry.RetryTask
import util.retry.RetryUtils

/**
 * 月历展开模式的翻页控件
 */
class CalendarExpandedPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, var dateSync: CollapseListener? = null,
    val isDefaultExpanded: Boolean = false,
    val isDisplayNotThisMonthData: Boolean = true,
    val isDistinguishClickDates: Boolean = false
) : CalendarPager<CalendarExpandedView>(context, attrs), IExpandedCalendar {

    // 可点击的日期列表（如果isDistinguishClickDates为true时则会记录该区内数据）
    var mCanClickDataHashMap = HashMap<String, String>()
    // 交易日列表（如果isDistinguishClickDates为true时则会记录）
    var mTradingDayHashMap = HashMap<String, String>()

    /**
     * 检查当前高度是否需要调整
     */
    internal fun checkExpandedHeight() {
        // The expected height is the current page's row count times CalendarAttrs.rowHeight,
        // truncated to Int; for example, 6 rows at 50.5 gives 303. Nothing happens while the
        // current view is not yet created.
        getView(currentItem)?.let {
            val expectedHeight = (it.getRow() * CalendarAttrs.rowHeight).toInt()
            if (layoutParams.height != expectedHeight) {
                Logger.info(
                    NCalendar::class.simpleName,
                    " --- 通知日历高度改变 --- ")
                // Only a mismatch is reported; the resize itself is left to dateSync.
                dateSync?.notifyUpdateExpandedHeight()
            }
        }
    }

    /**
     * A null date is ignored, and a date outside startDateTime..endDateTime only shows a toast.
     * currentItem here is the target page, which callers compute as an offset from the visible
     * page.
     */
    private fun jumpToDate(dateTime: DateTime?, currentItem: Int) {
        dateTime?.let {
            if (it.millis > endDateTime.millis || it.millis < startDateTime.millis) {
                ToastUtil.showShortToast(R.string.illegal_date)
                return
            }
            setCurrentItem(currentItem, true)
            // setCurrentItem updates currentItem at once, so currentView now refers to the target
            // page's view, if that view has been created.
            currentView?.reset(it)
            setCorrespondDateTime(it)
            checkExpandedHeight()
            dateSync?.notifyCollapseUpdate(dateTime)
        }
    }

    override fun onClickCannotClickDate(todayTime: DateTime,clickDataTime: DateTime) {
        // The trading-day map stays empty unless isDistinguishClickDates is true and
        // putTradingDayHashMap has run.
        InvestmentNotesCalendarManager.onClickCannotClickDate(todayTime,clickDataTime,mTradingDayHashMap)
    }

    override fun onClickCurrentMonth(dateTime: DateTime?) {
        jumpToDate(dateTime, currentItem)
    }

    override fun onClickLastMonth(dateTime: DateTime?) {
        jumpToDate(dateTime, currentItem - 1)
    }

    override fun onClickYearMonth(dateTime: DateTime?) {
        jumpToDate(dateTime, currentItem)
    }

    fun onClickLastYearMonth(dateTime: DateTime?){
        // 12 pages back is one year when each page is a month.
        jumpToDate(dateTime, currentItem - 12)
    }

    override fun onClickNextMonth(dateTime: DateTime?) {
        jumpToDate(dateTime, currentItem + 1)
    }

    fun onClickNextYearMonth(dateTime: DateTime?) {
        jumpToDate(dateTime, currentItem + 12)
    }

    /**
     * Does nothing unless isDistinguishClickDates is true. The map is cleared and refilled in
     * place, so the instance given to the adapter in initCalendarAdapter stays the same. Only the
     * visible page is redrawn.
     */
    fun putCanClickDataHashMap(canClickDataHashMap: HashMap<String, String>) {
        if (this.isDistinguishClickDates) {
            this.mCanClickDataHashMap.clear()
            this.mCanClickDataHashMap.putAll(canClickDataHashMap)
            currentView?.resetModel()
        }
    }

    fun putTradingDayHashMap(tradingDayHashMap: HashMap<String, String>) {
        if (this.isDistinguishClickDates) {
            this.mTradingDayHashMap.clear()
            this.mTradingDayHashMap.putAll(tradingDayHashMap)
        }
    }


    fun setChildViewTop(childViewTop:Int){
        currentView?.setChildViewTop(childViewTop)
    }

    /**
     * The date is stored before the empty-adapter check, so a later init() opens on it even when
     * no page can be shown yet.
     */
    override fun setDateTime(dateTime: DateTime?) {
        if (dateTime == null) {
            return
        }
        if (dateTime.millis > endDateTime.millis || dateTime.millis < startDateTime.millis) {
            ToastUtil.showShortToast(R.string.illegal_date)
            return
        }
        setCorrespondDateTime(dateTime)
        if (calendarAdapter?.isEmpty() == true){
            return
        }
        // Waits until the visible page's view exists; onFailed schedules another attempt through
        // RetryUtils.
        RetryHandler.retry(object : RetryTask {
            override fun condition(): Boolean {
                return currentView != null
            }

            override fun onFailed() {
                RetryUtils.retry(this)
            }

            override fun run() {
                val selectDateTime = currentView?.getSelectDateTime()
                var position = currentItem
                // In DAY and WEEK the jump is relative in months from the selected date. For
                // example, March selected and June requested gives months 3, a jump of 3 pages
                // without animation, because only moves of fewer than 2 pages animate. In MONTH
                // the position is the absolute year count from startDateTime.
                when (CalendarAttrs.currentModel) {
                    Model.DAY, Model.WEEK ->
                        if (!CalendarUtils.isSameMonth(selectDateTime, dateTime)) {
                            val months = CalendarUtils.monthsBetween(selectDateTime, dateTime)

                            position = currentItem + months
                            setCurrentItem(currentItem + months, Math.abs(months) < 2)
                        }
                    Model.MONTH -> {
                        position = CalendarUtils.yearsBetween(startDateTime, dateTime)
                        setCurrentItem(position, true)
                    }
                }

                // 等待目标页的 View 创建完成后再重绘
                RetryHandler.retry(object : RetryTask {
                    override fun condition(): Boolean {
                        val view = getView(position)
                        return view != null
                    }

                    override fun onFailed() {
                        RetryUtils.retry(this)
                    }

                    // The view is fetched again because the page may have been rebuilt between the
                    // check and the run.
                    override fun run() {
                        val view = getView(position)
                        if (view != null) {
                            Logger.info(
                                NCalendar::class.simpleName,
                                "--页数:${currentItem}  ExpandedView重绘制--")
                            view.reset(dateTime)
                            checkExpandedHeight()
                            dateSync?.notifyCollapseUpdate(dateTime)
                        }
                    }
                })

            }
        })
    }

    /**
     * Called after a swipe. The page's selected date is stored unclamped, and only the value sent
     * to dateSync is clamped. For example, a selected date after endDateTime is reported as
     * endDateTime. A null date is stored and passed on as null.
     */
    override fun viewPageChange(position: Int) {
        val view = getView(position)

        if (view != null) {
            var dateTime = view.getSelectDateTime()
            setCorrespondDateTime(dateTime)
            if (dateTime != null) {

                dateTime = if (dateTime.millis > endDateTime.millis) {
                    endDateTime
                } else if (dateTime.millis < startDateTime.millis) {
                    startDateTime
                } else {
                    dateTime
                }
            }
            checkExpandedHeight()
            dateSync?.notifyCollapseUpdate(dateTime)
        }

    }

    /**
     * The page index is the number of months, or years in MONTH, from startDateTime to the stored
     * date; for example, 1901-01 to 1901-03 gives page 2.
     */
    override fun initCurrentPage(): Int {
        val date = correspondDateTime
        return when (CalendarAttrs.currentModel) {

            Model.DAY, Model.WEEK -> return CalendarUtils.monthsBetween(startDateTime, date)

            Model.MONTH -> CalendarUtils.yearsBetween(startDateTime, date)
        }
    }

    override fun initCalendarAdapter(): CalendarExpandedAdapter {
        val date = correspondDateTime
        val size: Int
        val initialPage: Int

        when (CalendarAttrs.currentModel) {

            Model.DAY, Model.WEEK -> {
                // The +1 keeps the page holding endDateTime; for example, a monthsBetween of 2
                // from January to March yields 3 pages.
                size = CalendarUtils.monthsBetween(startDateTime, endDateTime) + 1
                initialPage = CalendarUtils.monthsBetween(startDateTime, date)
            }

            Model.MONTH -> {
                size = CalendarUtils.yearsBetween(startDateTime, endDateTime) + 1
                initialPage = CalendarUtils.yearsBetween(startDateTime, date)
            }
        }
        return CalendarExpandedAdapter(
            context, size, initialPage, date, this, isDefaultExpanded,
            isDisplayNotThisMonthData, isDistinguishClickDates, mCanClickDataHashMap
        )
    }
}
