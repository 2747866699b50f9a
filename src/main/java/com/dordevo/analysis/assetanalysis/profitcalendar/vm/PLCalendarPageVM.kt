/*
 * Holds the state behind a profit-and-loss calendar that shows either the days of one month (mode
 * 0) or the months of one year (mode 1, the value showYearMode stores), and turns server replies
 * into PLCalendar cells and bar-chart data. switchShowMode builds or reuses the cells for the
 * chosen mode and posts them at once. refreshData then starts two requests: a per-cell series
 * (index trend or month info) that fills each cell's amount, rate and bar colour, and a range
 * total whose AmountRate is posted on plDataLD. Cells and totals live in companion-object maps
 * keyed by mode, year and month, so every instance shares them and filled cells survive a mode
 * switch. onShow and onHide toggle active, which gates loading and non-forced posts, while loading
 * and refreshing keep onShow from starting a second load.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.vm

import android.app.Application
import android.util.ArrayMap
import androidx.annotation.IntRange
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.analysis.assetanalysis.formatChartYMoney
import com.dordevo.analysis.assetanalysis.myprofit.bean.IndexYieldTrend
import com.dordevo.analysis.assetanalysis.myprofit.bean.ProfitLoss
import com.dordevo.analysis.assetanalysis.myprofit.bean.Yield
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLMonthData
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget.PLBarData
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget.PLBarDataSet
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.analysis.net.tradeFinanceApi
import com.dordevo.trade.common.ext.two.toDouble
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.fragment.mvvmloaddata.requestData
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import analysis.chart.AmountRate
import app.chart.dataset.BarDataSet
import app.chart.series.BarSeries
import app.elroto.PageNavigator
import format.EntryValueFormatter
import format.ValueFormatter
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import axis.AxisBase

/**
 * Subclasses tune the cache key, the date bounds and the grid shape through the open hooks below.
 * year and month start at -1 and are read as set by every builder and request, with month counted
 * 1 to 12.
 */
open class PLCalendarPageVM(application: Application) : LoadDataVM(application) {

    /**
     * 0 shows the days of a month and 1 the months of a year. The apply methods drop replies meant
     * for the other mode.
     */
    private var currentShowMode = 0
    /**
     * Set by onShow and cleared by onHide. While false, refreshData does nothing and only forced
     * posts reach calendarItemsMutable.
     */
    private var active = false
    /**
     * Set when an index-trend or month-info request hands over its Disposable. While true, onShow
     * does not start another refresh.
     */
    private var loading = false
    /**
     * Set when onShow starts a refresh and cleared only by onHide. After one onShow refresh, later
     * onShow(true) calls do not reload until the page has been hidden.
     */
    private var refreshing = false
    /**
     * Passed to getWeekdayOffset, so the leading cells of the month grid are counted from Sunday.
     */
    private val firstDayOfWeek = Calendar.SUNDAY

    private val calendarItemsMutable = MutableLiveData<List<PLCalendar>>()
    private val calendarItems: LiveData<List<PLCalendar>> = calendarItemsMutable
    val plCalendarItemsLD get() = calendarItems

    /**
     * Pairs the range key from getPLDataKey (yyyy or yyyyMM) with the total for that range, so an
     * observer can tell which period a reply belongs to.
     */
    private val plDataMutable = MutableLiveData<Pair<String, AmountRate>>()
    private val plDataLiveData: LiveData<Pair<String, AmountRate>> = plDataMutable
    val plDataLD get() = plDataLiveData

    var year = -1
        set(value) {
            field = value
        }
    var month = -1
        set(value) {
            field = value
        }

    /**
     * These are read from ParamsChangedVM once, at construction. Requests read the current values,
     * so a later change affects only later loads.
     */
    var moneyType = ParamsChangedVM.getCurrency()
    var rateType = ParamsChangedVM.getYieldWeighted()
    /**
     * Request start days are taken from it. When isRangeLimited is true, the first cell shown is
     * also taken from it.
     */
    var minDate: Date = defMinDate
    var amountVisible: Boolean = ParamsChangedVM.getAssetEyeStatus()

    /**
     * Holds the list last filled by applyYieldData or applyMonthData. The show methods leave it
     * unchanged, so onShow reposts whatever the last applied reply filled.
     */
    private var currentCalendarItems: List<PLCalendar> = arrayListOf()

    /**
     * The length passed to the data set is 12 in year mode and otherwise the day count of
     * year/month, whatever cells the list holds. A null list becomes an empty data set.
     */
    internal fun getBarData(dataList: List<PLCalendar>?): BarSeries<BarDataSet<PLCalendar>> {
        val legth = if (isYearMode(currentShowMode)) 12 else getDaysInMonth(year, month)
        val dataSet = PLBarDataSet(dataList ?: arrayListOf(), legth, "barDataSet").apply {
            // Both overloads format through formatChartYMoney and read amountVisible when they are
            // called, not when the data set is built.
            valueFormatter = object : ValueFormatter, EntryValueFormatter {
                override fun getFormattedValue(
                    value: Float,
                    entry: ChartEntry?,
                    dataSetIndex: Int,
                    viewPortHandler: PageNavigator?
                ): String {
                    return formatChartYMoney(value, amountVisible)
                }

                override fun getFormattedValue(value: Double, axis: AxisBase?): String {
                    return formatChartYMoney(value, amountVisible)
                }
            }
        }
        return PLBarData(dataSet)
    }

    private fun colorForAmount(amount: String?): Int = when {
        amount.toDouble() == 0.0 -> getSecondaryTextColor()
        amount.toDouble() > 0.0 -> getInverseProfitColor()
        else -> getProfitColor()
    }

    /**
     * Cells come from the cache for the current key and are changed in place. Cells with no
     * matching date keep their earlier figures, and a null or empty reply, as on error, blanks
     * every cell. If nothing is cached for the key, nothing is stored or posted.
     */
    private fun applyYieldData(dataList: List<Yield>?) {
        // A reply that arrives after switching to year mode is ignored.
        if (isYearMode(currentShowMode)) return
        val yieldList = dataList
        currentCalendarItems = getCalendarItemList(currentShowMode)
        if (yieldList.isNullOrEmpty()) {
            currentCalendarItems.forEach {
                it.plAmount = ""
                it.plRate = ""
                it.barColor = colorForAmount(it.plAmount)
            }
        } else {
            // Each reply entry goes to the first cell whose getDateStr equals its date. If two
            // entries share a date, the later one wins.
            yieldList.forEach { yield ->
                currentCalendarItems.find { calendar -> calendar.getDateStr() == yield.date }
                    ?.let {
                        it.plAmount = yield.sameDayProfit
                        it.plRate = yield.sameDaySimpleYield
                        it.barColor = colorForAmount(it.plAmount)
                    }
            }
        }
        putCalendarItemList(currentCalendarItems, currentShowMode)
        // This post is not forced, so a reply that lands while the page is hidden updates the
        // cache but is not shown.
        postCalendarItems(currentCalendarItems, false)
        // loading is cleared only here and in applyMonthData, once an index-trend or month-info
        // reply or error arrives for the current show mode.
        loading = false
    }

    /**
     * Fills the month cells in place, the same way applyYieldData fills day cells, matching
     * monthData.month against getDateStr. A null or empty reply blanks every cell, and nothing is
     * posted when no cells are cached.
     */
    private fun applyMonthData(dataList: List<PLMonthData>?) {
        // A reply that arrives after switching to day mode is ignored.
        if (!isYearMode(currentShowMode)) return
        val monthList = dataList
        currentCalendarItems = getCalendarItemList(currentShowMode)
        if (monthList.isNullOrEmpty()) {
            currentCalendarItems.forEach {
                it.plAmount = ""
                it.plRate = ""
                it.barColor = colorForAmount(it.plAmount)
            }
        } else {
            monthList.forEach { monthData ->
                currentCalendarItems.find { calendar -> calendar.getDateStr() == monthData.month }
                    ?.let {
                        it.plAmount = monthData.profit
                        // Month info is requested without rateType, so the rate is chosen here: 2
                        // takes yieldTime and any other value takes yieldSimple.
                        it.plRate = when (rateType) {
                            2 -> monthData.yieldTime
                            else -> monthData.yieldSimple
                        }
                        it.barColor = colorForAmount(it.plAmount)
                    }
            }
        }
        putCalendarItemList(currentCalendarItems, currentShowMode)
        postCalendarItems(currentCalendarItems, false)
        loading = false
    }

    /**
     * month is 1-based, while the Calendar month is compared as month + 1, that is, 0-based. The
     * lower bound is minDate, moved one day later when isStartInclusive is false. The upper bound
     * is toCalendar() with no argument, moved one day earlier when isEndInclusive is false.
     * Example: with minDate on the 15th and start inclusive, day 14 of that month is rejected and
     * day 15 is accepted.
     */
    private fun isDateSelectable(year: Int, month: Int, monthDay: Int): Boolean {
        val min = toCalendar(minDate).apply {
            if (!isStartInclusive()) add(Calendar.DAY_OF_MONTH, 1)
        }
        if (year < min.year) return false
        if (year == min.year && month < min.month + 1) return false
        if (year == min.year && month == min.month + 1 && monthDay < min.dayOfMonth) return false

        val max = toCalendar().apply {
            if (!isEndInclusive()) add(Calendar.DAY_OF_MONTH, -1)
        }
        if (year > max.year) return false
        if (year == max.year && month > max.month + 1) return false
        if (year == max.year && month == max.month + 1 && monthDay > max.dayOfMonth) return false
        return true
    }

    /**
     * The key holds the mode, year and month; mode 1 with month 5 gives "0_1_<year>_5". Because
     * month is part of the key even in year mode, each month value gets its own year-mode entry.
     */
    protected open fun getCacheKey(showMode: Int): String = "0_${showMode}_${year}_${month}"

    /**
     * With the default true, minDate itself is the first allowed day. Returning false moves the
     * bound one day later, and both isDateSelectable and initCalendarForYear apply that shift.
     */
    protected open fun isStartInclusive(): Boolean = true

    /**
     * With the default false, the last allowed day is one before toCalendar().
     */
    protected open fun isEndInclusive(): Boolean = false

    /**
     * Cells outside the bounds are dropped only when this returns true.
     */
    protected open fun isRangeLimited(): Boolean = false

    /**
     * When true, the month grid holds only the month's own days, with no leading or trailing cells
     * and no rounding to whole rows.
     */
    protected open fun isFullWeekGrid(): Boolean = false

    private fun wrapCalendarItem(item: PLCalendar): PLCalendar = item

    /**
     * 计算每个月需要显示的天数
     *
     * @param year  年
     * @param month 月
     * @return 这个月需要显示的日历项
     */
    protected fun initCalendarForMonth(year: Int, @IntRange(from = 1, to = 12) month: Int): List<PLCalendar> {
        // Example: offset 3 in a 31-day month that follows a 30-day month gives usedCells 34,
        // rounded to 35 cells. These are days 28, 29 and 30 of the previous month, days 1 to 31,
        // then day 1 of the next month.
        val firstWeekOffset = getWeekdayOffset(year, month, firstDayOfWeek)
        val maxDays = getDaysInMonth(year, month)
        val lastYear = if (month == 1) year - 1 else year
        val lastMonth = if (month == 1) 12 else month - 1
        val nextYear = if (month == 12) year + 1 else year
        val nextMonth = if (month == 12) 1 else month + 1
        val daysInLastMonth = getDaysInMonth(lastYear, lastMonth)

        // 实际占用的格子数
        val usedCells = firstWeekOffset + maxDays
        var totalCells = maxDays
        val isFullWeek = isFullWeekGrid()
        val limitRange = isRangeLimited()

        // 补齐为4、5或6整行
        if (!isFullWeek) {
            // usedCells of exactly 28 fills four rows, up to 35 fills five, and anything more
            // fills six.
            totalCells = when {
                usedCells > 35 -> 42
                usedCells <= 28 -> 28
                else -> 35
            }
        }
        // 插入数据
        val resultList = ArrayList<PLCalendar>()
        var corrDay = 1
        // A cell skipped by the range check is left out of the list, so the result can be shorter
        // than totalCells. week still comes from i, so each kept cell stays in its column.
        for (i in 0 until totalCells) {
            val item = PLCalendar()
            when {
                !isFullWeek && i < firstWeekOffset -> {
                    // Counts back from the previous month's last day: offset 3 with 30 days gives
                    // 28, 29 and 30 for i = 0, 1 and 2.
                    val dayIndex = daysInLastMonth - firstWeekOffset + i + 1
                    if (limitRange && !isDateSelectable(lastYear, lastMonth, dayIndex)) continue
                    item.year = lastYear
                    item.month = lastMonth
                    item.monthDay = dayIndex
                    item.week = i % 7
                }
                !isFullWeek && i >= usedCells -> {
                    if (limitRange && !isDateSelectable(nextYear, nextMonth, corrDay)) {
                        // corrDay still advances past a skipped trailing cell, so the next kept
                        // cell has the right day number.
                        corrDay++
                        continue
                    }
                    item.year = nextYear
                    item.month = nextMonth
                    item.monthDay = corrDay++
                    item.week = i % 7
                }
                else -> {
                    // Full-week cells use i + 1 as the day and shift the weekday by
                    // firstWeekOffset. Padded grids subtract the leading cells instead.
                    val day = if (isFullWeek) i + 1 else i - firstWeekOffset + 1
                    val week = if (isFullWeek) i + firstWeekOffset else i
                    if (limitRange && !isDateSelectable(year, month, day)) continue
                    item.year = year
                    item.month = month
                    item.monthDay = day
                    item.week = week % 7
                    item.isCurrMonth = true
                }
            }
            item.showMode = 0
            // Labels go on the first, middle and last grid positions, which are i = 0, 16 and 34
            // for 35 cells. A position dropped by the range check loses its label.
            item.showXLabel = i == 0 || i == totalCells - 1 || i == totalCells / 2 - 1
            resultList.add(wrapCalendarItem(item))
        }
        return resultList
    }

    /**
     * Builds one cell per month, each with monthDay 1. When isRangeLimited is true, it starts at
     * minDate's month (after the isStartInclusive shift) in minDate's year and ends at the upper
     * bound's month in that bound's year; otherwise it spans months 1 to 12. If start ends up
     * above end, the list is empty.
     */
    protected fun initCalendarForYear(year: Int): List<PLCalendar> {
        val limitRange = isRangeLimited()
        var start = 1
        if (limitRange) {
            val min = toCalendar(minDate).apply {
                if (!isStartInclusive()) add(Calendar.DAY_OF_MONTH, 1)
            }
            start = min.month + 1
            if (year != min.year) start = 1
        }

        var end = 12
        if (limitRange) {
            val max = toCalendar().apply {
                if (!isEndInclusive()) add(Calendar.DAY_OF_MONTH, -1)
            }
            if (year == max.year) end = max.month + 1
        }

        // 插入数据
        val resultList = ArrayList<PLCalendar>()
        for (i in start..end) {
            val item = PLCalendar()
            item.year = year
            item.month = i
            item.monthDay = 1
            item.isCurrMonth = true
            item.showMode = 1
            item.showXLabel = true
            resultList.add(wrapCalendarItem(item))
        }
        return resultList
    }

    /**
     * Returns the cached list itself, so edits to its cells also change the cache. A miss returns
     * a new empty list.
     */
    fun getCalendarItemList(showMode: Int): List<PLCalendar> {
        val cacheKey = getCacheKey(showMode)
        return calendarItemCache[cacheKey] ?: arrayListOf()
    }

    /**
     * Empty lists are never stored, so an empty result never overwrites cached cells.
     */
    protected fun putCalendarItemList(itemList: List<PLCalendar>, showMode: Int) {
        if (itemList.isEmpty()) return
        val cacheKey = getCacheKey(showMode)
        calendarItemCache[cacheKey] = itemList
    }

    /**
     * Empty lists are never posted. force lets the show methods post while inactive; other calls
     * post only while active.
     */
    private fun postCalendarItems(items: List<PLCalendar>, force: Boolean) {
        if (items.isEmpty() || (!force && !active)) return
        calendarItemsMutable.setValueAnyway(items)
    }

    /**
     * Keyed by the date range, so each distinct range gets its own entry in addSingleDisposable.
     */
    private fun addProfitLossDisposable(dispose: Disposable, startTime: String, endTime: String) {
        addSingleDisposable(dispose, "profitLoss_${startTime}_${endTime}")
    }

    /**
     * Stores the total in the shared plDataCache before posting it, so getPLData returns it to any
     * later reader.
     */
    private fun onProfitLossLoaded(key: String, @Suppress("UNUSED_PARAMETER") vmScope: PLCalendarPageVM, profitLoss: ProfitLoss) {
        storePLData(key, profitLoss)
        plDataMutable.setValueAnyway(Pair(key, profitLoss))
    }

    /**
     * Unlike the index-trend and month-info requests, this one passes no error callback and does
     * not touch loading, so nothing is posted here when it fails.
     */
    private fun loadProfitLoss(startTime: String, endTime: String, key: String) {
        val vmScope = this
        requestData<ProfitLoss>(tradeFinanceApi().profitLoss(moneyType, rateType, startTime, endTime, 0), { addProfitLossDisposable(it, startTime, endTime) }, {
            onProfitLossLoaded(key, vmScope, it)
        })
    }

    /**
     * Setting loading here, when the request's Disposable is handed over, marks the load as
     * running until applyYieldData clears it.
     */
    private fun addIndexTrendDisposable(dispose: Disposable, startTime: String, endTime: String) {
        loading = true
        addSingleDisposable(dispose, "indexAndPersionTrend_${startTime}_${endTime}")
    }

    private fun onIndexTrendLoaded(@Suppress("UNUSED_PARAMETER") vmScope: PLCalendarPageVM, dataList: IndexYieldTrend) {
        applyYieldData(dataList.yield)
    }

    private fun onIndexTrendError(@Suppress("UNUSED_PARAMETER") vmScope: PLCalendarPageVM, @Suppress("UNUSED_PARAMETER") code: String, @Suppress("UNUSED_PARAMETER") msg: String) {
        applyYieldData(null)
    }

    /**
     * With minDate on day 12 of the shown month, the range runs from day 12 to the month's last
     * day, both as yyyyMMdd. In any other month, it starts on day 1. The isStartInclusive shift is
     * not applied here.
     */
    private fun loadIndexTrend() {
        val vmScope = this
        var start = 1
        val minTimeCalendar = toCalendar(minDate)
        if (year == minTimeCalendar.year && month == minTimeCalendar.month + 1) start = minTimeCalendar.dayOfMonth
        val end = getDaysInMonth(year, month)
        val startTime = formatDate(year, month, start)
        val endTime = formatDate(year, month, end)
        requestData<IndexYieldTrend>(tradeFinanceApi().indexAndPersionTrend(moneyType, rateType, startTime, endTime), { addIndexTrendDisposable(it, startTime, endTime) }, {
            onIndexTrendLoaded(vmScope, it)
        }, {
            code, msg -> onIndexTrendError(vmScope, code, msg)
        })
    }

    private fun loadDailyProfitLoss() {
        var start = 1
        val minTimeCalendar = toCalendar(minDate)
        if (year == minTimeCalendar.year && month == minTimeCalendar.month + 1) start = minTimeCalendar.dayOfMonth
        val end = getDaysInMonth(year, month)
        val startTime = formatDate(year, month, start)
        // For the current month, the end is sent as an empty string rather than the last day.
        val endTime = if (isCurrentMonth(year, month)) "" else formatDate(year, month, end)
        // Uses the yyyyMM key, which is also the key posted with the total on plDataLD.
        loadProfitLoss(startTime, endTime, getPLDataKey(0, year, month))
    }

    /**
     * The two requests run independently, and only the index trend sets and clears loading.
     */
    private fun loadDailyData() {
        loadIndexTrend()
        loadDailyProfitLoss()
    }

    private fun addMonthInfoDisposable(dispose: Disposable) {
        loading = true
        addSingleDisposable(dispose, "queryPLMonthInfo_$year")
    }

    private fun onMonthInfoLoaded(@Suppress("UNUSED_PARAMETER") vmScope: PLCalendarPageVM, dataList: List<PLMonthData>) {
        applyMonthData(dataList)
    }

    private fun onMonthInfoError(@Suppress("UNUSED_PARAMETER") vmScope: PLCalendarPageVM, @Suppress("UNUSED_PARAMETER") code: String, @Suppress("UNUSED_PARAMETER") msg: String) {
        applyMonthData(null)
    }

    private fun loadMonthInfo() {
        val vmScope = this
        // Only the year is sent, so the reply covers the whole year whatever month is set.
        requestData<List<PLMonthData>>(tradeFinanceApi().queryPLMonthInfo(moneyType, year.toString()), {
            addMonthInfoDisposable(it)
        }, {
            onMonthInfoLoaded(vmScope, it)
        }, {
            code, msg -> onMonthInfoError(vmScope, code, msg)
        })
    }

    /**
     * Starts at minDate's month and day when year is minDate's year, otherwise on the first of
     * January. It ends on the last of December, or sends an empty end for the current year, and is
     * stored under the yyyy key.
     */
    private fun loadYearProfitLoss() {
        val minTimeCalendar = toCalendar(minDate)
        val startMonth = if (year == minTimeCalendar.year) minTimeCalendar.month + 1 else 1
        val startDay = if (year == minTimeCalendar.year) minTimeCalendar.dayOfMonth else 1
        val startTime = formatDate(year, startMonth, startDay)
        val endTime = if (isCurrentYear(year)) "" else formatDate(year, 12, 31)
        loadProfitLoss(startTime, endTime, getPLDataKey(1, year, month))
    }

    private fun loadMonthData() {
        loadMonthInfo()
        loadYearProfitLoss()
    }

    /**
     * Reuses the cells for the current key when they are cached; otherwise it builds and caches
     * them. It then posts them even while inactive, so the grid appears before any figures, and
     * leaves currentCalendarItems unchanged.
     */
    private fun showMonthMode() {
        currentShowMode = 0
        var items = getCalendarItemList(0)
        if (items.isEmpty()) {
            items = initCalendarForMonth(year, month)
            putCalendarItemList(items, currentShowMode)
        }
        postCalendarItems(items, true)
    }

    /**
     * Does for the month cells of year what showMonthMode does for day cells, using mode 1 for the
     * cache key.
     */
    private fun showYearMode() {
        currentShowMode = 1
        var items = getCalendarItemList(1)
        if (items.isEmpty()) {
            items = initCalendarForYear(year)
            putCalendarItemList(items, currentShowMode)
        }
        postCalendarItems(items, true)
    }

    fun switchShowMode(showMode: Int) {
        if (isYearMode(showMode)) showYearMode() else showMonthMode()
        // Shows cached or newly built cells at once, then reloads the figures for the new mode.
        refreshData()
    }

    /**
     * Replies that arrive after this still fill and cache cells, but they are not shown until a
     * forced post.
     */
    fun onHide() {
        active = false
        refreshing = false
    }

    /**
     * The forced repost shows currentCalendarItems at once and is skipped if that list is empty. A
     * reload starts only when requested and when no refresh or load is already running.
     */
    fun onShow(needRefresh: Boolean) {
        active = true
        postCalendarItems(currentCalendarItems, true)
        if (needRefresh && !refreshing && !loading) {
            refreshing = true
            refreshData()
        }
    }

    /**
     * The mode picks the pair of requests: month info plus the year total, or the index trend plus
     * the month total.
     */
    override fun refreshData() {
        if (!active) return
        when {
            isYearMode(currentShowMode) -> loadMonthData()
            else -> loadDailyData()
        }
    }

    companion object {
        /**
         * Shared by every instance for the life of the process. Keys come from getCacheKey, so
         * instances that build the same key see the same lists.
         */
        private val calendarItemCache = ArrayMap<String, List<PLCalendar>>()
        /**
         * Keyed by getPLDataKey and read back through getPLData.
         */
        private val plDataCache = ArrayMap<String, AmountRate>()

        /**
         * Returns the live map rather than a copy.
         */
        internal fun getPlCalendarItemsMap() = calendarItemCache

        // yyyyMMdd
        private fun formatDate(year: Int, month: Int, day: Int): String {
            // Values are zero-padded, so month 5 and day 3 become "0503" after the four-digit
            // year.
            return "%04d%02d%02d".format(year, month, day)
        }

        /**
         * Year mode uses yyyy and other modes yyyyMM, so a year total and a month total never
         * share a key.
         */
        fun getPLDataKey(showMode: Int, year: Int, month: Int): String {
            return if (isYearMode(showMode)) {
                "%04d".format(year)
            } else {
                "%04d%02d".format(year, month)
            }
        }

        private fun storePLData(key: String, profitLoss: AmountRate) {
            plDataCache[key] = profitLoss
        }

        /**
         * Returns null until a profit-loss reply for that key has arrived in this process.
         */
        fun getPLData(key: String): AmountRate? {
            return plDataCache[key]
        }
    }
}
