/*
 * Base pager that holds the allowed date range, one remembered date per Model, and the page-change
 * handling shared by calendar pagers. Subclasses supply the adapter, the start page and the
 * reaction to a page change. init() builds the adapter and then sets currentItem, and both steps
 * read correspondDateTime. Page selections are posted and, while the page's view is missing,
 * retried every 10 ms before being passed to viewPageChange.
 */
package com.dordevo.calendar.ncalendar.calendar

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

import app.calendar.DateSelectionProvider

import com.dordevo.calendar.ncalendar.adapter.CalendarAdapter
import com.dordevo.calendar.ncalendar.common.CalendarAttrs
import com.dordevo.calendar.ncalendar.common.Model

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import skin.support.widget.SkinCompatViewPager

abstract class CalendarPager<T : DateSelectionProvider> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SkinCompatViewPager(context, attrs) {

    /**
     * The range bounds are midnight at a fixed +08:00 offset, and subclasses compare dates against
     * them by millis.
     */
    protected var startDateTime = DateTime("1901-01-01", DateTimeZone.forID("+08:00"))
    protected var endDateTime = DateTime("2099-12-31", DateTimeZone.forID("+08:00"))

    /**
     * This is the fallback when no date is stored for the current model. It is captured once at
     * construction, so it stays that day's midnight.
     */
    private var initialDateTime: DateTime = DateTime().withTimeAtStartOfDay()
    private var dayDateTime: DateTime? = null
    private var weekDateTime: DateTime? = null
    private var monthDateTime: DateTime? = null

    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    val currentView: T?
        get() = getView(this.currentItem)

    protected var calendarAdapter: CalendarAdapter<T>? = null

    /**
     * Reads the slot for CalendarAttrs.currentModel, so changing the model changes which date
     * drives paging; an empty slot falls back through get.
     */
    protected val correspondDateTime: DateTime
        get() {
            return when (CalendarAttrs.currentModel) {

                Model.DAY -> get(dayDateTime)
                Model.WEEK -> get(weekDateTime)
                Model.MONTH -> get(monthDateTime)
            }
        }

    init {
        resetPageChangeListener()
    }

    /**
     * 重置滚动监听器
     */
    private fun resetPageChangeListener() {
        // Removes any earlier listener first, so repeated calls leave a single registered
        // listener.
        pageChangeListener?.let {
            this.removeOnPageChangeListener(it)
        }

        pageChangeListener = object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                // Captures the listener itself so that a retry can call the same onPageSelected
                // again.
                val listener = this
                post { dispatchPageChange(this@CalendarPager, position, listener) }
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        }
        addOnPageChangeListener(pageChangeListener!!)
    }

    /**
     * 页面 View 尚未创建时延迟重试，否则同步页面改变
     */
    private fun dispatchPageChange(calendarBase: CalendarPager<*>, position: Int, listener: ViewPager.OnPageChangeListener) {
        // There is no retry limit: each retry re-enters onPageSelected, which posts again until
        // the view exists.
        if (calendarBase.getView(position) == null) {
            calendarBase.postDelayed({ reselectPage(listener, position) }, 10)
            return
        }
        calendarBase.viewPageChange(position)
    }

    private fun reselectPage(listener: ViewPager.OnPageChangeListener, position: Int) {
        listener.onPageSelected(position)
    }

    /**
     * 日期未设置时返回初始日期（当天零点）
     */
    protected operator fun get(dateTime: DateTime?): DateTime {
        return dateTime ?: initialDateTime
    }

    /**
     * 根据页数获取View
     *
     * @param position 页数
     * @return calendarView
     */
    fun getView(position: Int): T? {
        return calendarAdapter?.getCalendarView(position)
    }

    /**
     * 初始化
     */
    fun init() {
        calendarAdapter = null
        // The adapter is attached before currentItem is set, because ViewPager ignores a current
        // item without an adapter that has pages.
        calendarAdapter = initCalendarAdapter()
        adapter = calendarAdapter
        currentItem = initCurrentPage()

    }

    /**
     * Unlike setCorrespondDateTime, this sets the slot for any model, not just the current one.
     * That lets a caller choose the opening date before init().
     */
    fun presetDateTime(model: Model, dateTime: DateTime?) {
        when (model) {
            Model.DAY -> dayDateTime = dateTime
            Model.WEEK -> weekDateTime = dateTime
            Model.MONTH -> monthDateTime = dateTime
        }
    }

    /**
     * 根据日期跳转至所在页
     *
     * @param formatDate 日期字符串
     */
    fun setDate(formatDate: String?) {
        // Joda treats a null string as the current time, and an unparsable string throws.
        setDateTime(DateTime(formatDate))
    }

    /**
     * 根据日期跳转至所在页
     *
     * @param dateTime 日期
     */
    abstract fun setDateTime(dateTime: DateTime?)

    protected fun setCorrespondDateTime(dateTime: DateTime?) {
        when (CalendarAttrs.currentModel) {

            Model.DAY -> dayDateTime = dateTime
            Model.WEEK -> weekDateTime = dateTime
            Model.MONTH -> monthDateTime = dateTime
        }
    }

    /**
     * 跳转至上一页
     */
    fun toLastPager() {
        // There is no bounds check here; ViewPager clamps the index to the existing pages.
        setCurrentItem(currentItem - 1, true)
    }

    /**
     * 跳转至下一页
     */
    fun toNextPager() {
        setCurrentItem(currentItem + 1, true)
    }

    /**
     * 跳转至今天
     */
    fun toToday() {
        // Today at local midnight still goes through the subclass's range check in setDateTime.
        val today = DateTime().withTimeAtStartOfDay()
        setDateTime(today)
    }

    /**
     * 生成/初始化 CalendarAdapter的对象
     *
     * @return calendarAdapter
     */
    protected abstract fun initCalendarAdapter(): CalendarAdapter<T>?

    /**
     * 初始化当前页数
     *
     * @return 默认当前月
     */
    protected abstract fun initCurrentPage(): Int

    /**
     * viewPager 页面改变同步其他View
     *
     * @param position 页数
     */
    protected abstract fun viewPageChange(position: Int)

}
