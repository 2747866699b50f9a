/*
 * Builds and caches the page list for a profit/loss calendar between minDate and maxDate. In year
 * mode there is one page per year; in any other mode there is one page per month. Lists are cached
 * in a companion map that every instance shares. Each key is the show mode plus both dates,
 * formatted in the Beijing zone. initPLCalendarPages stores the mode and must run before
 * findPageIndex, because findPageIndex only reads the cache under that stored mode and range.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.vm

import android.app.Application
import android.util.ArrayMap
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendarPageBean
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.getTimeZoneBeijing
import java.util.Calendar
import java.util.Date

class AssetPLCalendarBasePageVM(application: Application) : LoadDataVM(application) {

    /**
     * Moving minDate past maxDate drags maxDate up to it, so minDate never ends up after maxDate.
     */
    var minDate: Date = defMinDate
        set(value) {
            field = value
            if (maxDate < field) {
                maxDate = field
            }
        }

    private val today = Date()

    /**
     * Defaults to the moment the view model was made. A value earlier than minDate is raised to
     * minDate.
     */
    var maxDate: Date = today
        set(value) {
            field = if (value < minDate) {
                minDate
            } else {
                value
            }
        }

    private var showMode = 0

    /**
     * For example, month mode gives "0_" followed by the two eight-digit dates, joined by "_". A
     * change to either date or the mode therefore points to another cache entry.
     */
    private fun getKey(): String {
        return "${showMode}_" +
                "${minDate.formatDate(
                    "yyyyMMdd",
                    getTimeZoneBeijing()
                )}_${maxDate.formatDate(
                    "yyyyMMdd",
                    getTimeZoneBeijing()
                )}"
    }

    private fun loadCachedPages(): MutableList<PLCalendarPageBean> {
        return calendarPagesMap[getKey()] ?: mutableListOf()
    }

    private fun cachePages(pageParamsList: MutableList<PLCalendarPageBean>) {
        calendarPagesMap[getKey()] = pageParamsList
    }

    fun initPLCalendarPages(showMode: Int): List<PLCalendarPageBean> {
        this.showMode = showMode
        val cachedPages = loadCachedPages()
        // A cached list is handed back as the same mutable instance, so callers share it with the
        // cache.
        if (cachedPages.isNotEmpty()) {
            return cachedPages
        }
        // On a cache miss this is the fresh empty list, which is filled and then stored.
        val list = cachedPages
        val from = createCalendar().apply { time = minDate }
        val end = createCalendar().apply { time = maxDate }

        // Year pages cover minDate's year through maxDate's year inclusive, each with month -1 and
        // 3 rows.
        if (isYearMode(showMode)) {
            // 显示月份
            while (from.year <= end.year) {
                PLCalendarPageBean().apply {
                    year = from.year
                    month = -1
                    this.showMode = 1
                    rowCount = 3
                }.let {
                    list.add(it)
                }
                from.add(Calendar.YEAR, 1)
            }
            cachePages(list)
        } else {
            // 显示日期
            while (from.year < end.year || from.year == end.year && from.month <= end.month) {
                PLCalendarPageBean().apply {
                    year = from.year
                    // Pages store a 1-based month, while Calendar.month is 0-based.
                    month = from.month + 1
                    // Leading blank cells for a Sunday-start week (weekStart 1 is Calendar.SUNDAY)
                    // plus the month length. A 31-day month starting on Saturday gives 6 + 31 = 37
                    // > 35, so 42 cells and 6 rows. A 28-day month starting on Sunday gives 28, so
                    // 4 rows. Anything else gives 5 rows.
                    val monthDays =
                        this.year.getWeekdayOffset(month, 1) + this.year.getDaysInMonth(month)
                    val rowCount = if (monthDays > 7 * 5) {
                        42
                    } else if (monthDays <= 35 - 7) {
                        28
                    } else {
                        35
                    }
                    this.showMode = 0
                    this.rowCount = rowCount / 7
                }.let { list.add(it) }
                from.add(Calendar.MONTH, 1)
            }
            cachePages(list)
        }

        return list
    }

    /**
     * Returns -1 when nothing matches or the mode is neither year nor month. The pages searched
     * come from the mode last passed to initPLCalendarPages, not from this showMode.
     */
    fun findPageIndex(showMode: Int, year: Int, month: Int): Int {
        loadCachedPages().forEachIndexed { index, bean ->
            if (isYearMode(showMode)) {
                if (year == bean.year) {
                    return index
                }
            } else if (isMonthMode(showMode)) {
                if (year == bean.year && month == bean.month) {
                    return index
                }
            }
        }
        return -1
    }

    companion object {
        /**
         * Every instance shares this map, and the shown code never clears it.
         */
        internal val calendarPagesMap =
            ArrayMap<String, MutableList<PLCalendarPageBean>>()
    }


}
