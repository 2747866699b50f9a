/*
 * Fetches a user's trade records for a stock and attaches them to chart candles. Records are
 * grouped into a HashMap whose period key format depends on the chart type code (minute, day,
 * week, month, quarter, year). attachTrades later rebuilds the same key from each candle's name to
 * find its group, so the two key recipes must stay identical. Long date spans are cut into
 * consecutive yyyyMMdd ranges, one request is sent per range, and the partial lists are merged in
 * range order before the caller's callback runs. The public attach methods take a map like the one
 * getMap builds and write into each candle's tradeList.
 */
package com.dordevo.kchart.biz.point

import app.api2.ApiProvider
import app.quote.session.DataTypeFilter
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.utils.ExchangeTypeFormatter
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.ext.kLine2yyyyMMdd
import com.draledor.stock.ui.widget.kChart.ext.minute2yyyyMMddHHmm
import callback.ResultObserver
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * Holds no state between calls; every query builds its own counters and arrays, and only getMap
 * writes into a map the caller supplies.
 */
object KDealPointUtil {

    /**
     * Picks the grouping rule from the chart type code: 1 and 8–13 group by minute, 2 by day, 3 by
     * week, 4 by month, 6 by quarter and 7 by year. Code 5, any other code or a null code gives
     * null. When map is passed it is filled in place and returned, so repeated calls add records
     * to the same buckets.
     */
    fun getMap(
        data: List<TradeListBean?>,
        exchangeType: Int?,
        map: HashMap<String, ArrayList<TradeListBean>>? = null
    ): HashMap<String, ArrayList<TradeListBean>>? {

        if (exchangeType == null) return null
        val tradeMap = map ?: HashMap<String, ArrayList<TradeListBean>>()

        val result = when (exchangeType) {

            // 分钟线
            1,
            in 8..13 -> {
                groupByMinute(data, tradeMap)
            }

            // 日K
            2 -> {
                groupByDay(data, tradeMap)
            }

            // 周K
            3 -> {
                groupByWeek(data, tradeMap)
            }

            // 月K
            4 -> {
                groupByMonth(data, tradeMap)
            }

            // 季K
            6 -> {
                groupBySeason(data, tradeMap)
            }

            // 年K
            7 -> {
                groupByYear(data, tradeMap)
            }

            else -> {
                null
            }
        }

        return result
    }

    /**
     * Keys each record by its tradeDate rewritten from yyyy-MM-dd to yyyyMMdd, e.g. 2024-03-05
     * gives 20240305. attachTrades looks up day candles by their name passed through
     * kLine2yyyyMMdd, so both must produce this form. Null entries are skipped, and records
     * sharing a key keep their input order within the bucket.
     */
    private fun groupByDay(
        data: List<TradeListBean?>,
        tradeMap: HashMap<String, ArrayList<TradeListBean>>
    ): HashMap<String, ArrayList<TradeListBean>> {
        for (i in 0 until data.size) {
            val tradeListBean = data[i] ?: continue
            val key = DateUtil2.reformatDate(tradeListBean.tradeDate, "yyyy-MM-dd", "yyyyMMdd")
            // A missing bucket is created here and stored below; an existing bucket is appended to
            // and put back as the same list.
            var list: ArrayList<TradeListBean>? = tradeMap[key] ?: ArrayList()
            list!!.add(tradeListBean)
            tradeMap[key] = list
            //将数据映射到 key 上
        }
        return tradeMap
    }

    /**
     * 按成交日期和时间（精确到分钟）分 key
     */
    private fun groupByMinute(
        data: List<TradeListBean?>,
        tradeMap: HashMap<String, ArrayList<TradeListBean>>
    ): HashMap<String, ArrayList<TradeListBean>> {
        for (i in 0 until data.size) {
            val tradeListBean = data[i] ?: continue
            // Date and time are joined with a space so the pattern yyyy-MM-dd HH:mm applies; e.g.
            // 2024-03-05 and 09:31 give 202403050931.
            val key = DateUtil2.reformatDate(tradeListBean.tradeDate + " " + tradeListBean.tradeTime, "yyyy-MM-dd HH:mm", "yyyyMMddHHmm")
            var list: ArrayList<TradeListBean>? = tradeMap[key] ?: ArrayList()
            list!!.add(tradeListBean)
            tradeMap[key] = list
            //将数据映射到 key 上
        }
        return tradeMap
    }

    /**
     * Keys by year followed by month with no padding or separator, e.g. year 2024 with month 3
     * gives 20243 and month 11 gives 202411. attachTrades builds the month key for type 4 the same
     * way.
     */
    private fun groupByMonth(
        data: List<TradeListBean?>,
        tradeMap: HashMap<String, ArrayList<TradeListBean>>
    ): HashMap<String, ArrayList<TradeListBean>> {
        for (i in 0 until data.size) {
            val tradeListBean = data[i] ?: continue
            val date = DateUtil2.parseDateOrNull(tradeListBean.tradeDate, "yyyy-MM-dd")
            val year = DateUtil2.getYear(date)
            val month = DateUtil2.getMonth(date)
            val key = year.toString() + "" + month
            var list: ArrayList<TradeListBean>? = tradeMap[key] ?: ArrayList()
            list!!.add(tradeListBean)
            tradeMap[key] = list
            //将数据映射到 key 上
        }
        return tradeMap
    }

    private fun groupBySeason(
        data: List<TradeListBean?>,
        tradeMap: HashMap<String, ArrayList<TradeListBean>>
    ): HashMap<String, ArrayList<TradeListBean>> {
        for (i in 0 until data.size) {
            val tradeListBean = data[i] ?: continue
            val date = DateUtil2.parseDateOrNull(tradeListBean.tradeDate, "yyyy-MM-dd")
            val year = DateUtil2.getYear(date)
            var month = DateUtil2.getMonth(date)
            //获取季节下标
            month = (month - 1) / 3 + 1
            // Months 1–3 become 1, 4–6 become 2, 7–9 become 3 and 10–12 become 4; e.g. year 2024,
            // month 5 gives (5-1)/3+1 = 2 and key 20242.
            val key = year.toString() + "" + month
            var list: ArrayList<TradeListBean>? = tradeMap[key] ?: ArrayList()
            list!!.add(tradeListBean)
            tradeMap[key] = list
            //将数据映射到 key 上
        }
        return tradeMap
    }

    /**
     * Keys by year followed by week-of-year as DateUtil2.getWeekOfYear reports it, again with no
     * padding.
     */
    private fun groupByWeek(
        data: List<TradeListBean?>,
        tradeMap: HashMap<String, ArrayList<TradeListBean>>
    ): HashMap<String, ArrayList<TradeListBean>> {
        for (i in 0 until data.size) {
            val tradeListBean = data[i] ?: continue
            val date = DateUtil2.parseDateOrNull(tradeListBean.tradeDate, "yyyy-MM-dd")
            var year = DateUtil2.getYear(date)
            val month = DateUtil2.getMonth(date)
            val weakOfYear = DateUtil2.getWeekOfYear(date)
            //如果周信息是所在年份的第一个且是 12 月的话 +1 显示成下一年
            if (weakOfYear == 1 && month == 12) {
                year++
            }
            // e.g. a December 2024 date that getWeekOfYear puts in week 1 gets key 20251, the same
            // bucket as the January days of that week; week 10 of 2024 gives 202410.
            val key = year.toString() + "" + weakOfYear
            var list: ArrayList<TradeListBean>? = tradeMap[key] ?: ArrayList()
            list!!.add(tradeListBean)
            tradeMap[key] = list
            //将数据映射到 key 上
        }
        return tradeMap
    }

    /**
     * Key is the year alone, e.g. 2024, so every record of a year shares one bucket.
     */
    private fun groupByYear(
        data: List<TradeListBean?>,
        tradeMap: HashMap<String, ArrayList<TradeListBean>>
    ): HashMap<String, ArrayList<TradeListBean>> {
        for (i in 0 until data.size) {
            val tradeListBean = data[i] ?: continue
            val date = DateUtil2.parseDateOrNull(tradeListBean.tradeDate, "yyyy-MM-dd")
            val year = DateUtil2.getYear(date)
            val key = year.toString()
            var list: ArrayList<TradeListBean>? = tradeMap[key] ?: ArrayList()
            list!!.add(tradeListBean)
            tradeMap[key] = list
            //将数据映射到 key 上
        }
        return tradeMap
    }

    //calc the months
    private fun monthsBetween(start: Calendar, end: Calendar): Double {
        // Counts whole months from the year and month fields, then adds the days as a fraction of
        // a flat 30-day month. Example: start Jan 20, end Mar 10 gives offset 2. Since endDay 10 <
        // 20, dayCount = 31 − 20 + 10 = 21 using January's length, and the result is 2 − 1 + 21/30
        // = 1.7.
        val offset = (end[Calendar.YEAR] - start[Calendar.YEAR]) * 12 + end[Calendar.MONTH] - start[Calendar.MONTH]
        val startDay = start[Calendar.DAY_OF_MONTH]
        val endDay = end[Calendar.DAY_OF_MONTH]
        val dayCount: Double = if (endDay >= startDay) {
            (endDay - startDay).toDouble()
        } else {
            // When the end day falls earlier in its month, the count runs from startDay to the end
            // of the start month and then adds endDay; one month is taken back from offset below.
            start.getActualMaximum(Calendar.DAY_OF_MONTH) - startDay + endDay.toDouble()
        }
        return if (endDay < startDay) {
            offset - 1 + dayCount / 30
        } else {
            offset + dayCount / 30
        }
    }

    /**
     * Turns a minute-chart span into yyyyMMdd date ranges. A span of at most 3 months by
     * monthsBetween becomes one range. Longer spans are cut into pieces of 3 calendar months, each
     * starting the day after the previous end, with the last clamped to the end. Example: Jan 1 to
     * Aug 15 gives Jan 1–Apr 1, Apr 2–Jul 2 and Jul 3–Aug 15.
     */
    private fun splitMinuteRanges(
        startDateMinute: String,
        endDateMinute: String
    ): List<Pair<String, String>> {
        val ranges = mutableListOf<Pair<String, String>>()
        val formatter = "yyyyMMddHHmm"
        val startCal = DateUtil2.parseCalendar(startDateMinute.minute2yyyyMMddHHmm(), formatter)
        val endCal = DateUtil2.parseCalendar(endDateMinute.minute2yyyyMMddHHmm(), formatter)
        if (monthsBetween(startCal, endCal) <= 3) {
            ranges.add(DateUtil2.formatWithZone(null, startCal.time, "yyyyMMdd") to
                DateUtil2.formatWithZone(null, endCal.time, "yyyyMMdd"))
        } else {
            var current = startCal.clone() as Calendar
            while (current <= endCal) {
                var monthEnd = current.clone() as Calendar
                monthEnd.add(Calendar.MONTH, 3)
                if (monthEnd > endCal) {
                    monthEnd = endCal.clone() as Calendar
                }
                val start = DateUtil2.formatWithZone(null, current.time, "yyyyMMdd")
                val end = DateUtil2.formatWithZone(null, monthEnd.time, "yyyyMMdd")
                ranges.add(start to end)
                // Stepping one day past the piece's end keeps ranges from overlapping; the break
                // ends the loop after the piece that reached endCal.
                current = (monthEnd.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
                if (current > endCal) break
            }
        }
        return ranges
    }

    /**
     * Splits the span into request ranges sized by resolveTimeUnit. Minute types go to
     * splitMinuteRanges, and the fallback unit returns the two inputs untouched as one range, with
     * no reformatting. Other units walk forward from the start: each range covers 500 periods of
     * the unit, is clamped to endDate and is followed by a range starting the next day. All bounds
     * are written as yyyyMMdd.
     */
    private fun buildTimeRanges(
        startDate: String,
        endDate: String,
        queryType: Int
    ): List<Pair<String, String>> {
        val ranges = mutableListOf<Pair<String, String>>()
        val (timeUnit, periodCount) = resolveTimeUnit(queryType)

        when (timeUnit) {
            TimeUnit.FIVE_DAY -> {
                ranges.add(startDate to endDate)
                return ranges
            }
            TimeUnit.MINUTE -> {
                return splitMinuteRanges(startDate, endDate)
            }
            else -> {
            }
        }

        val dateFormat = "yyyyMMdd"
        val startCal = DateUtil2.parseCalendar(startDate.kLine2yyyyMMdd(), dateFormat)
        val endCal = DateUtil2.parseCalendar(endDate.kLine2yyyyMMdd(), dateFormat)
        var current = startCal.clone() as Calendar

        while (current <= endCal) {
            val periodStart = current.clone() as Calendar
            var periodEnd = current.clone() as Calendar
            var startStr = formatDate(current.time, dateFormat)

            when (timeUnit) {
                TimeUnit.DAY -> {
                    // Subtracting one keeps both ends inclusive: from 20200101 the first range
                    // ends 499 days later at 20210514, and the next starts at 20210515.
                    periodEnd.add(Calendar.DAY_OF_YEAR, periodCount - 1)
                }
                TimeUnit.WEEK -> {
                    // The start string moves back to the week start that DateUtil2.getWeekStart
                    // gives, while current keeps the real date. From the second range on, that
                    // start is moved one week forward, into the week after the one holding
                    // current. The end is measured from the real date, 499 weeks on.
                    startStr = DateUtil2.getWeekStart(startStr, dateFormat)
                    if (ranges.isNotEmpty()) {
                        val prevWeek = DateUtil2.parseCalendar(startStr, dateFormat)
                        prevWeek.add(Calendar.WEEK_OF_YEAR, 1)
                        startStr = formatDate(prevWeek.time, dateFormat)
                    }
                    val weekEnd = periodStart.clone() as Calendar
                    weekEnd.add(Calendar.WEEK_OF_YEAR, periodCount - 1)
                    periodEnd = weekEnd
                }
                TimeUnit.MONTH -> {
                    // Month, quarter and year ranges likewise report the start of the containing
                    // period as their start string. The end is counted from the real date: 499
                    // months, 1497 months (499 × 3) or 499 years later.
                    startStr = DateUtil2.getMonthStart(startStr, dateFormat)
                    val monthEnd = periodStart.clone() as Calendar
                    monthEnd.add(Calendar.MONTH, periodCount - 1)
                    periodEnd = monthEnd
                }
                TimeUnit.QUARTER -> {
                    startStr = DateUtil2.getQuarterStart(startStr, dateFormat)
                    val quarterEnd = periodStart.clone() as Calendar
                    quarterEnd.add(Calendar.MONTH, (periodCount - 1) * 3)
                    periodEnd = quarterEnd
                }
                TimeUnit.YEAR -> {
                    startStr = DateUtil2.getYearStart(startStr, dateFormat)
                    val yearEnd = periodStart.clone() as Calendar
                    yearEnd.add(Calendar.YEAR, periodCount - 1)
                    periodEnd = yearEnd
                } else -> {
                    return emptyList()
                }
            }

            // Clamping makes the last range end exactly at endDate.
            if (periodEnd > endCal) {
                periodEnd = endCal.clone() as Calendar
            }
            val endStr = formatDate(periodEnd.time, dateFormat)
            ranges.add(startStr to endStr)
            current = (periodEnd.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
            if (current > endCal) break
        }

        return ranges
    }

    /**
     * Granularity chosen by resolveTimeUnit; FIVE_DAY is what every type code not listed there
     * receives.
     */
    private enum class TimeUnit {
        MINUTE,
        DAY,
        FIVE_DAY,
        WEEK,
        MONTH,
        QUARTER,
        YEAR
    }

    /**
     * Maps the same type codes as getMap to a unit and a period count per range. Day, week, month,
     * quarter and year get 500, minute codes 1 and 8–13 get 3, and any other code, including 5,
     * gets FIVE_DAY with Int.MAX_VALUE.
     */
    private fun resolveTimeUnit(queryType: Int): Pair<TimeUnit, Int> {
        val periodCount = 500
        return when {
            queryType == 3 -> TimeUnit.WEEK to periodCount
            queryType == 4 -> TimeUnit.MONTH to periodCount
            queryType == 6 -> TimeUnit.QUARTER to periodCount
            queryType == 7 -> TimeUnit.YEAR to periodCount
            queryType == 2 -> TimeUnit.DAY to periodCount
            queryType == 1 ||
                (8 <= queryType &&
                    queryType < 14) ->
                TimeUnit.MINUTE to 3
            else -> TimeUnit.FIVE_DAY to Int.MAX_VALUE
        }
    }

    /**
     * Returns an empty string for a null date or when formatting throws NullPointerException or
     * IllegalArgumentException, so a bad pattern yields an empty range bound instead of an
     * exception.
     */
    private fun formatDate(date: Date?, format: String): String {
        if (date == null) {
            return ""
        }
        return try {
            DateUtil2.createFormat(format).format(date)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            ""
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            ""
        }
    }



    /**
     * A single range goes out as one request whose list is passed straight through. Several ranges
     * are fetched together and delivered once as a merged list. When buildTimeRanges yields no
     * ranges, the parallel path sends nothing and onResult is not called.
     */
    private fun dispatchTradeQuery(
        startDate: String,
        endDate: String,
        stockCode: String,
        stockName: String,
        exchangeType: String,
        queryType: Int,
        onResult: (List<TradeListBean>) -> Unit
    ) {
        val timeRanges = buildTimeRanges(startDate, endDate, queryType)
        if (timeRanges.size == 1) {
            querySingleRange(timeRanges.first(), stockCode, stockName, exchangeType, queryType, onResult)
        } else {
            queryRangesParallel(timeRanges, stockCode, stockName, exchangeType, queryType, onResult)
        }
    }


    /**
     * Hands the response list to the callback unchanged.
     */
    private class SingleResultObserver(
        private val callback: (List<TradeListBean>) -> Unit
    ) : ResultObserver<List<TradeListBean>>() {
        override fun onResult(data: List<TradeListBean>) {
            callback(data)
        }
    }

    /**
     * One instance per range, all sharing resultList and finishedCount. Each response is stored at
     * its range index, so the merged list follows range order, earliest range first, not arrival
     * order. When the count reaches totalRanges, the non-null slots are joined and the callback
     * runs once. A range whose onResult never runs keeps the count short, and the callback does
     * not fire.
     */
    private class MergeResultObserver(
        private val resultList: Array<List<TradeListBean>?>,
        private val index: Int,
        private val finishedCount: Ref.IntRef,
        private val totalRanges: Int,
        private val callback: (List<TradeListBean>) -> Unit
    ) : ResultObserver<List<TradeListBean>>() {
        override fun onResult(data: List<TradeListBean>) {
            resultList[index] = data
            finishedCount.element++
            if (finishedCount.element == totalRanges) {
                val merged = mutableListOf<TradeListBean>()
                resultList.forEach { partialList ->
                    if (partialList != null) {
                        merged.addAll(partialList)
                    }
                }
                callback(merged)
            }
        }
    }

    /**
     * Sends one request for the range's start and end bounds and routes the response to onResult
     * through SingleResultObserver.
     */
    private fun querySingleRange(
        timeRange: Pair<String, String>,
        stockCode: String,
        stockName: String,
        exchangeType: String,
        queryType: Int,
        onResult: (List<TradeListBean>) -> Unit
    ) {
        ApiProvider.getHomeApi().fetchTradeListVersioned(
            stockCode,
            stockName,
            2,
            exchangeType,
            timeRange.first,
            timeRange.second,
            queryType
        ).subscribe(SingleResultObserver(onResult))
    }

    /**
     * Issues every request at once without waiting. A fresh counter and slot array per call keeps
     * results from separate calls apart.
     */
    private fun queryRangesParallel(
        timeRanges: List<Pair<String, String>>,
        stockCode: String,
        stockName: String,
        exchangeType: String,
        queryType: Int,
        onResult: (List<TradeListBean>) -> Unit
    ) {
        val totalRanges = timeRanges.size
        val finishedCount = Ref.IntRef()
        val resultList = arrayOfNulls<List<TradeListBean>>(totalRanges)

        timeRanges.forEachIndexed { index, range ->
            ApiProvider.getHomeApi().fetchTradeListVersioned(
                stockCode,
                stockName,
                2,
                exchangeType,
                range.first,
                range.second,
                queryType
            ).subscribe(
                MergeResultObserver(resultList, index, finishedCount, totalRanges, onResult)
            )
        }
    }

    /**
     * Rebuilds each candle's bucket key from its name, using the same recipe getMap used for that
     * type code, and copies the bucket into the candle's tradeList, creating the list if absent.
     * Candles with a blank name or no matching non-empty bucket keep whatever tradeList they had.
     * Codes outside 1–4 and 6–13 produce an empty key.
     */
    private fun attachTrades(
        entities: List<StockQuote>?,
        tradeMap: Map<String, ArrayList<TradeListBean>>,
        queryType: Int
    ) {
        if (entities.isNullOrEmpty()) return

        // Walks from the last candle to the first; each candle is handled on its own, so no result
        // depends on another.
        for (i in entities.indices.reversed()) {
            val entity = entities[i]
            val date = entity.name
            if (StringUtils2.isBlank(date)) continue

            val key = when {
                queryType == 4 -> {
                    val parsed = DateUtil2.parseDateOrNull(date.kLine2yyyyMMdd(), "yyyyMMdd")
                    "${DateUtil2.getYear(parsed)}${DateUtil2.getMonth(parsed)}"
                }
                queryType == 1 ||
                    (8 <= queryType &&
                        queryType < 14) -> {
                    // Minute candles use the name converted to yyyyMMddHHmm, matching
                    // groupByMinute's keys.
                    date!!.minute2yyyyMMddHHmm()
                }
                queryType == 3 -> {
                    val parsed = DateUtil2.parseDateOrNull(date.kLine2yyyyMMdd(), "yyyyMMdd")
                    var year = DateUtil2.getYear(parsed)
                    val month = DateUtil2.getMonth(parsed)
                    val weekOfYear = DateUtil2.getWeekOfYear(parsed)
                    // Same December week-1 step as groupByWeek, so such a candle finds the next
                    // year's bucket.
                    if (weekOfYear == 1 && month == 12) {
                        year += 1
                    }
                    "$year$weekOfYear"
                }
                queryType == 2 -> {
                    date.kLine2yyyyMMdd()
                }
                queryType == 6 -> {
                    val parsed = DateUtil2.parseDateOrNull(date.kLine2yyyyMMdd(), "yyyyMMdd")
                    val season = (DateUtil2.getMonth(parsed) - 1) / 3 + 1
                    "${DateUtil2.getYear(parsed)}$season"
                }
                queryType == 7 -> {
                    val parsed = DateUtil2.parseDateOrNull(date.kLine2yyyyMMdd(), "yyyyMMdd")
                    "${DateUtil2.getYear(parsed)}"
                }
                else -> ""
            }

            val tradeList = tradeMap[key]
            if (tradeList != null && tradeList.isNotEmpty()) {
                // The contents are replaced, not appended, so attaching the same map again doesn't
                // duplicate trades. The candle gets its own copy of the bucket's elements rather
                // than the map's list.
                val existing = entity.tradeList ?: ArrayList<TradeListBean>().also {
                    entity.tradeList = it
                }
                existing.clear()
                existing.addAll(tradeList)
            }
        }
    }

    /**
     * Returns without calling callback when there is no local login or exchangeType is blank.
     * Otherwise it fetches up to limit records from startDate in queryDirection. The callback
     * receives them grouped by getMap for queryType, or null when that code has no grouping.
     */
    fun queryTradeMap(
        stockCode: String?,
        stockName: String?,
        exchangeType: String?,
        startDate: String?,
        queryDirection: Int,
        queryType: Int,
        limit: Int,
        callback: ((HashMap<String, ArrayList<TradeListBean>>?) -> Unit)?
    ) {
        if (!TradeLoginHelper.isLoginLocally()) return
        if (exchangeType.isNullOrBlank()) return
        ApiProvider.getHomeApi().fetchTradeList(
            stockCode,
            stockName,
            exchangeType,
            startDate,
            queryDirection,
            queryType,
            limit
        ).subscribe(MapResultObserver(queryType, callback))
    }

    /**
     * Does nothing for a null entity or a null or empty map; otherwise fills the trade lists of
     * entity.allKlineTradeEntities.
     */
    fun attachTradesToKLine(
        entity: IndexCandleEntity?,
        map: HashMap<String, ArrayList<TradeListBean>>?,
        queryType: Int
    ) {
        if (entity == null || map.isNullOrEmpty()) return
        attachTrades(entity.allKlineTradeEntities, map, queryType)
    }

    /**
     * With force false the callback gets null at once. With force true, an invalid dataType or a
     * blank exchange label ends the call with no callback at all. When both dates are present, the
     * span is chunked and fetched through queryTradeListVersion2; otherwise one request is sent
     * starting from today's date (yyyyMMdd), with direction 0 and the given limit.
     */
    fun queryTradeListCommon(
        force: Boolean,
        dataType: Int,
        startDate: String?,
        endDate: String?,
        code: String?,
        name: String?,
        queryType: Int,
        limit: Int,
        callback: (List<TradeListBean>?) -> Unit
    ) {
        // 未开启时直接返回 callback(null)
        if (force) {
            if (DataTypeFilter.isValidDataType(dataType)) {
                val exchangeType = ExchangeTypeFormatter.getExchangeLabel(dataType)
                if (!StringUtils2.isBlank(exchangeType)) {
                    if (!startDate.isNullOrEmpty() && !endDate.isNullOrEmpty()) {
                        queryTradeListVersion2(
                            startDate,
                            endDate,
                            code ?: "",
                            name ?: "",
                            exchangeType,
                            queryType,
                            callback
                        )
                    } else {
                        val nowTime = DateUtil2.formatNow("yyyyMMdd")
                        ApiProvider.getHomeApi().fetchTradeListDirected(
                            code,
                            name,
                            exchangeType,
                            nowTime,
                            0,
                            queryType,
                            limit
                        ).subscribe(ListResultObserver(callback))
                    }
                }
            }
        } else {
            callback(null)
        }
    }

    /**
     * Same guard and behaviour as attachTradesToKLine, applied to a TechnicalIndexEntity.
     */
    fun attachTradesToTimeShare(
        entity: TechnicalIndexEntity?,
        map: HashMap<String, ArrayList<TradeListBean>>?,
        queryType: Int
    ) {
        if (entity == null || map.isNullOrEmpty()) return
        attachTrades(entity.allKlineTradeEntities, map, queryType)
    }

    /**
     * Runs the chunked range query. For day-based types the dates pass through kLine2yyyyMMdd, for
     * minute types through minute2yyyyMMddHHmm, and other types send them as given.
     */
    fun queryTradeListVersion2(
        startDate: String,
        endDate: String,
        code: String,
        name: String,
        exchangeType: String,
        queryType: Int,
        callback: (List<TradeListBean>) -> Unit
    ) {
        dispatchTradeQuery(
            startDate,
            endDate,
            code,
            name,
            exchangeType,
            queryType,
            callback
        )
    }

    private class ListResultObserver(
        private val callback: (List<TradeListBean>) -> Unit
    ) : ResultObserver<List<TradeListBean>>() {
        override fun onResult(data: List<TradeListBean>) {
            callback(data)
        }
    }

    /**
     * queryType is passed to getMap as its exchangeType argument, so the grouping follows the type
     * code, and a code getMap doesn't handle gives the callback null.
     */
    private class MapResultObserver(
        private val queryType: Int,
        private val onResult: ((HashMap<String, ArrayList<TradeListBean>>?) -> Unit)?
    ) : ResultObserver<List<TradeListBean>>() {
        override fun onResult(data: List<TradeListBean>) {
            val tradeMap = getMap(data, queryType)
            onResult?.invoke(tradeMap)
        }
    }

}
