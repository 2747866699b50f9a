/*
 * Loads monthly statement lists page by page, walking backwards from toDate toward fromDate, and
 * loads the daily statements for a single month. Initial load, refresh and load-more all go
 * through loadByType, which calls queryStatementList with statement type "2". Load-more reuses the
 * range that the previous response's lastDecide step stored. dealWithMonthlyStatement expands
 * monthly results into one bean per month, newest first, each with a grid of days and any cached
 * daily statements merged in. Daily results (type "1") are cached by month and published on
 * dailyStatementListLD.
 */
package com.dordevo.trade.statement.vm

import android.app.Application
import androidx.collection.ArrayMap
import api2.TradeApiFactory
import app.trade.statement.DailyStatementHolder
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.statement.bean.DailyStatementBean
import com.dordevo.trade.statement.bean.StatementBean
import com.dordevo.trade.statement.bean.StatementListBean
import com.draledor.common.tools.DateUtil2
import com.draledor.stock.bus.LiveDataWrapper
import com.draledor.stock.ext.getDaysInMonth
import com.draledor.stock.ext.getMonthDate
import com.draledor.stock.ext.getYearDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.request
import com.draledor.viewmodel.PullLoadVM
import java.util.Calendar
import java.util.Date

class StatementListPartVM(application: Application) : PullLoadVM(application) {
    /**
     * 每月单据{@link DailyStatementBean}的起始和终止日期yyyyMM
     */
    var fromDate: String? = null
        private set

    /**
     * 表示已经达到了最末尾了
     */
    private var reachedEnd = false
    var toDate: String? = null
        private set

    /**
     * 可查询的最早日期
     */
    private var defEndDate: String? = null
    /**
     * The range for the next load-more page (type 3), computed when the previous monthly page
     * arrives.
     */
    private var previousStartDate: String? = null
    private var previousEndDate: String? = null

    var exchangeType: String? = null

    private val mFormat = "yyyyMM"
    /**
     * 1 for the initial load, 2 for refresh and 3 for load-more, as passed from loadData,
     * onRefresh and onLoadMore.
     */
    private var loadType = 1

    private val monthlyLD = LiveDataWrapper<List<StatementBean>>()
    private val dailyLD = LiveDataWrapper<List<StatementBean>>()
    private val loadMoreEnabledLD = LiveDataWrapper<Boolean>()
    val dailyStatementListLD = dailyLD
    val monthlyStatementListLD = monthlyLD
    val enabledLoadMoreLD = loadMoreEnabledLD
    val isLoadingMore
        get() = loadType == 3

    /**
     * Keyed by the start month of each daily query, so the month beans that are rebuilt later can
     * pick up daily statements that were already fetched.
     */
    private val dailyStatementCache = ArrayMap<String, List<StatementBean>>()

    fun setDateRange(fromDate: String?, toDate: String?) {
        // For example, with a minimum of "202306", a requested "202301" becomes "202306".
        this.fromDate = pickLaterDate(fromDate, defEndDate)

        if (!toDate.isNullOrBlank()) {
            //如果提供了
            this.toDate = pickLaterDate(toDate, defEndDate)
        } else {
            // A blank end month defaults to the current month, still clamped to the minimum date.
            val currentMonthAsStr = Date().formatDate(mFormat)
            this.toDate = pickLaterDate(currentMonthAsStr, defEndDate)
        }
    }

    fun setMinDate(minDate: String?) {
        defEndDate = minDate
    }

    /**
     * A null or unparsable yearMonth falls back to defDate before the getYearDate(-1) and
     * getMonthDate(1) shifts are applied.
     */
    private fun resolveStartDate(yearMonth: String?, defDate: Date): Date {
        var date = defDate
        if (yearMonth != null) {
            date = yearMonth.parseDate(mFormat) ?: date
        }
        return date.getYearDate(-1).getMonthDate(1)
    }

    /**
     * Despite the name, this returns a page's start month: the shifted date is used only while it
     * is after fromDate, and otherwise the page stops exactly at fromDate.
     */
    private fun resolveEndDate(yearMonth: String?, defDate: Date): String? {
        val date = resolveStartDate(yearMonth, defDate)
        if (date.isAfterFilterStart()) {
            return pickLaterDate(date.formatDate(mFormat), defEndDate)
        }
        return fromDate
    }


    /**
     * 处理结果
     */
    private fun handleStatementResult(startDate: String?, endDate: String?, result: StatementListBean, statementType: String?) {
        // Responses without both bounds are dropped, so nothing is published for them.
        if (startDate.isNullOrEmpty() || endDate.isNullOrEmpty()) {
            return
        }
        if (statementType == "2") {
            dealWithMonthlyStatement(result, startDate, endDate)
        } else {
            val statementList = result.statements ?: emptyList()
            // Cached under the query start month; loadMonthStatements uses the same month as both
            // bounds.
            dailyStatementCache.put(startDate, statementList)
            dailyLD.send(statementList)
        }

    }

    private fun dealWithMonthlyStatement(result: StatementListBean, startDate: String, endDate: String) {
        val statementList = mutableListOf<StatementBean>()
        val startCal = parseMonthCalendar(startDate, 1)
        val endCal = parseMonthCalendar(endDate, 1)
        if (startCal == null || endCal == null) {
            monthlyLD.send(result.statements ?: statementList)
            return
        }

        // Calendar.getInstance keeps the current time of day, and endCal is created after
        // startCal, so equal months still pass this check. For example, start 202401 and end
        // 202403 give the months 202403, 202402 and 202401, in that order.
        while (endCal.timeInMillis >= startCal.timeInMillis) {
            val statementBean = StatementBean()
            statementBean.statementDate = endCal.time.formatDate(mFormat)

            var temp = statementBean.statementDate ?: ""
            //填充已存在的月结单
            if (result.statements != null) {
                result.statements?.firstOrNull { statement -> statement.statementDate == statementBean.statementDate }
                    ?.let {
                        statementBean.resource = it.resource
                        statementBean.accessLink = it.accessLink
                        statementBean.exist = true
                    }

            }
            // Each month gets its own fresh day grid, and every day is marked as not existing
            // until setDailyStatement fills it.
            val dailyStatementHolder = buildDailyStatements(temp)
            statementBean.dailyWrapperBeanList.add(dailyStatementHolder)
            //填充逐日流水
            val dailyStatementList = dailyStatementCache[statementBean.getYearMonth()] ?: mutableListOf()
            setDailyStatement(statementBean, dailyStatementList)
            statementList.add(statementBean)
            endCal.add(Calendar.MONTH, -1)
        }
        monthlyLD.send(statementList)
    }

    private fun parseMonthCalendar(yearMonth: String?, dayOfMonth: Int): Calendar? {
        // Shorter strings give null, and the caller then publishes the raw statements without
        // expanding the months.
        if (yearMonth.isNullOrEmpty() || yearMonth.length < mFormat.length) {
            return null
        }
        return Calendar.getInstance().apply {
            set(Calendar.YEAR, yearMonth.substring(0, 4).toInt())
            set(Calendar.MONTH, yearMonth.substring(4, 6).toInt() - 1)
            set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }
    }


    /**
     * 构建逐日流水:
     * 1.判断第一天是什么时间
     * 2.判断当前这个月的总天数
     * 3.第一天之前用null补齐空缺
     * 4.每一个对象添加上对于的天数
     */
    private fun buildDailyStatements(month: String): DailyStatementHolder {
        val statementHolder = DailyStatementHolder()
        if (month.length < mFormat.length) {
            return statementHolder
        }
        val result = mutableListOf<DailyStatementBean?>()
        // The result is used as the number of blank cells before day 1; for example, a weekday
        // value of 4 gives 3 leading nulls.
        val startWeek = DateUtil2.parseWeekday("${month}01") - 1 //转化为从0开始索引的星期,与空缺的天数长度一致


        for (week in 0 until startWeek) {
            result.add(0, null)
        }
        val daysInMonth = getDaysInMonth(month.substring(0, 4).toInt(), month.substring(4, 6).toInt())
        val currentMonth = DateUtil2.formatDate(Date(), mFormat)
        for (day in 1..daysInMonth) {
            var dailyBean = DailyStatementBean()
            dailyBean.month = month
            dailyBean.day = day.toString()
            // Only a day in the current month can start checked, and then only if isToday is true.
            dailyBean.setChecked(currentMonth == month && dailyBean.isToday)
            //设置默认为false
            dailyBean.setExist(false)
            result.add(dailyBean)
        }
        statementHolder.statements = result
        return statementHolder
    }


    /**
     * 设置逐日流水
     */
    fun setDailyStatement(monthlyStatement: StatementBean?, dailyStatementList: List<StatementBean>) {
        dailyStatementList.forEach { statement ->

            monthlyStatement?.apply {
                // Only the first child holder is searched, matching on ymd against each daily
                // statementDate; daily statements with no matching day are ignored.
                this.childList.firstOrNull()?.statements?.firstOrNull { bean -> bean?.ymd.let { !it.isNullOrEmpty() && it == statement.statementDate } }
                    ?.let { item ->
                        item.setExist(true)
                        item.resource = statement.resource
                        item.accessLink = statement.accessLink
                    }
            }

        }
    }


    override fun loadData() {
        loadByType(1)
    }

    /**
     * 是否是一年之前
     */
    fun is1YearBeforeInFilterDateRange(dateStr: String?, defDate: Date = Date()): Boolean {
        // True when the shifted start month is after fromDate, or when fromDate is null or
        // unparsable.
        return resolveStartDate(dateStr, defDate).isAfterFilterStart()
    }

    private fun Date.isAfterFilterStart(): Boolean {
        val from = fromDate?.parseDate(mFormat) ?: return true
        return after(from)
    }

    /**
     * Compares the strings lexically, which matches date order only for strings of equal length
     * such as yyyyMM. For example, "202405" against "202312" returns "202405"; a blank value
     * yields the other value.
     */
    private fun pickLaterDate(earlyDateStr: String?, laterDateStr: String?): String? {
        if (earlyDateStr.isNullOrBlank()) {
            return laterDateStr
        }
        if (laterDateStr.isNullOrBlank()) {
            return earlyDateStr
        }
        return when {
            earlyDateStr >= laterDateStr -> earlyDateStr
            else -> laterDateStr
        }
    }

    private fun loadByType(type: Int) {
        loadType = type
        // For initial load and refresh, the page ends at toDate and starts at the shifted month or
        // at fromDate, whichever is later.
        val from = resolveEndDate(toDate, Date())
        val to = toDate
        val startDate = when (type) {
            3 -> {
                previousStartDate
            }
            else -> from
        }
        val endDate = when (type) {
            3 -> {
                previousEndDate
            }
            else -> to
        }
        queryStatementList(type, startDate, endDate, "2")
    }

    override fun onRefresh() {
        loadByType(2)
    }

    override fun onLoadMore() {
        loadByType(3)
    }

    private fun queryStatementList(type: Int, startDate: String?, endDate: String?, statementType: String?) {
        loadType = type
        val api = TradeApiFactory.tradeFinanceApi().queryStatementList(startDate, endDate, statementType, exchangeType)
        request<StatementListBean>(api,
            {
                // The disposable key includes the statement type and the range, so each distinct
                // query gets its own key.
                addSingleDisposable(it, "queryStatementList_${statementType}_${startDate}_${endDate}")
            },
            {
                handleStatementResult(startDate, endDate, it, statementType)

            },
            loadType = type, lastDecide = {
                when (statementType) {
                    "2" -> {
                        when {
                            // A page that started at fromDate was the last one, so load-more is
                            // turned off.
                            startDate == fromDate -> {
                                reachedEnd = true
                                loadMoreEnabledLD.send(false)
                            }
                            else -> {

                                val date = startDate.parseDate(mFormat)
                                // The next page ends one month before this page's start, and its
                                // start comes from resolveEndDate in the same way as the first
                                // page.
                                previousEndDate = date?.let { it.getMonthDate(-1) }.formatDate(mFormat)
                                previousStartDate = resolveEndDate(previousEndDate, Date())

                                // Load-more ends once this page's start month is no longer after
                                // fromDate.
                                reachedEnd = if (date != null) !date.isAfterFilterStart() else false
                                loadMoreEnabledLD.send(!reachedEnd)

                            }

                        }


                    }
                    else -> {
                        // Daily queries leave the paging state as it is and only send it again.
                        loadMoreEnabledLD.send(!reachedEnd)
                    }
                }

                reachedEnd
            })
    }

    fun loadMonthStatements(yearMonth: String?) {
        if (yearMonth.isNullOrEmpty()) {
            return
        }
        // Sent with load type 2 and statement type "1", so the response goes to the daily cache
        // and to dailyStatementListLD.
        queryStatementList(2, yearMonth, yearMonth, "1")
    }

    fun reloadWithDateRange(fromDate: String?, toDate: String?) {
        setDateRange(fromDate, toDate)
        // Always reloads as an initial load (type 1) using the newly clamped range.
        loadData()
    }
}
