/*
 * Loads the logged-in user's entrust and deal records for one exchange and date, keeps only those
 * for the current stock, and attaches them to minute-chart points. start() sets the shared state
 * (callback, data type, date, exchange type, cache key) and then picks a fresh request, a
 * throttled getData() or a cache read. requestData() converts times for category 20000, writes the
 * list as JSON to the memory and disk caches, and passes it to getBeansByCode(). getBeansByCode()
 * fills the list for the current market category, and the single ListCallback receives that list,
 * or null when there is nothing to show. mergeDealData() later matches the records to
 * MinsChartData points by date and minute.
 */
package com.draledor.stock.ui.market.chart

import android.text.TextUtils
import app.api2.ApiProvider
import cache.CacheManager
import callback.ResultObserver
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.RxUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ui.utils.ExchangeTypeFormatter
import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import core.HandlerUtil
import core.ListCallback
import core.ResultCallback
import executor.TaskRunner
import common.json.JsonParser
import app.quote.session.DataTypeFilter
import router.ProviderHub
import timeutil.ChartTimeFormatter
import java.util.Locale
import java.util.TimeZone
import kotlin.LazyThreadSafetyMode

class FiveDayDealUtil {

    /**
     * Starts at 6 seconds, but getData() and scheduleRefresh() overwrite it from config seconds
     * times 1000, so a config value of "6" gives 6000.
     */
    private var refreshIntervalMillis = 6 * 1000L
    private var currentStockCode: String? = null
    private var exchangeType = ""
    /**
     * Held as yyyyMMdd: isEntrustedBy() parses it with that pattern and getBeansByCode() reformats
     * it to yyyy-MM-dd.
     */
    private var currentDate: String? = null
    private var currentDataType = 0
    /**
     * Empty until the first start(); it keys the caches, lastRequestTimes and the stale-response
     * check in requestData().
     */
    private var cacheKey = ""
    /**
     * Only one listener at a time; each start() replaces it, and removeCallback() clears it only
     * for the same instance.
     */
    private var listCallback: ListCallback<LastDayTradeListBean>? = null

    // Market categories returned by StockCodeUtils.marketCategory: 10000, 20000 and 30000
    private val normalBeans = mutableListOf<LastDayTradeListBean>()
    /**
     * Each list is cleared and refilled by getBeansByCode() and returned directly to the callback,
     * so a later load reuses the same list object.
     */
    private val sessionBeans = mutableListOf<LastDayTradeListBean>()
    private val thirdMarketBeans = mutableListOf<LastDayTradeListBean>()
    /**
     * Time of the last successful response per cache key; getData() reads it to skip a network
     * call inside the refresh interval.
     */
    private val lastRequestTimes = hashMapOf<String, Long>()
    /**
     * A single Runnable instance, so cancelRefresh() can remove an already posted request before a
     * new one is posted.
     */
    private val refreshTask = Runnable { requestData() }

    companion object {
        /**
         * SYNCHRONIZED creates the shared instance exactly once, even when several threads read
         * util first.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FiveDayDealUtil()
        }

        val util: FiveDayDealUtil
            get() = lazyInstance.value
    }

    /**
     * Null is the "nothing to show" signal; every failure, blank input and logged-out path ends
     * here.
     */
    fun deliverEmpty() {
        listCallback?.onResult(null)
    }

    /**
     * The list is picked by category after filtering. When the category has no list,
     * getBeansByCode() has already delivered null.
     */
    private fun deliverBeans(listBeans: List<LastDayTradeListBean>) {
        getBeansByCode(listBeans)
        val currentBeans = getCurrentBeans()
        if (CollectionUtils2.isEmptyCollection(currentBeans)) {
            deliverEmpty()
        } else {
            listCallback?.onResult(currentBeans)
        }
    }

    /**
     * A blank cached text, including the "" marker that requestData() stores for empty responses,
     * is delivered as empty without parsing.
     */
    fun loadCached() {
        readCache { cachedText ->
            if (TextFormatUtils.isBlank(cachedText)) {
                deliverEmpty()
            } else {
                // JSON parsing runs on TaskRunner, and the result is posted back through
                // HandlerUtil. The bean lists are therefore filled and delivered from the
                // handler's thread, not the parser's.
                TaskRunner.execute {
                    val beans = JsonParser.parseArray(cachedText, LastDayTradeListBean::class.java)
                    HandlerUtil.post {
                        if (CollectionUtils2.isEmptyCollection(beans)) {
                            deliverEmpty()
                        } else {
                            // Safe to assert non-null, because isEmptyCollection returned false
                            // just above.
                            deliverBeans(beans!!)
                        }
                    }
                }
            }
        }
    }

    // Reads the memory cache first and falls back to the disk cache, which then refills the memory cache
    private fun readCache(callback: ResultCallback<String>) {
        val memoryCache = CacheManager.getInstance().getMemoryCache(cacheKey)
        if (memoryCache == null) {
            // The callback gets the disk text before the memory cache is filled. A blank disk
            // result is stored as "" so that later reads stop at the memory cache.
            CacheManager.getInstance().loadDiskCache(cacheKey) { cachedText ->
                callback.onResult(cachedText)
                if (TextFormatUtils.isNonBlank(cachedText)) {
                    CacheManager.getInstance().putMemoryCache(cacheKey, cachedText)
                } else {
                    CacheManager.getInstance().putMemoryCache(cacheKey, "")
                }
            }
        } else {
            callback.onResult(memoryCache)
        }
    }

    /**
     * Returns the live backing list, not a copy. Any other category yields null, which callers
     * treat as empty.
     */
    private fun getCurrentBeans(): MutableList<LastDayTradeListBean>? {
        return when (StockCodeUtils.marketCategory(currentDataType)) {
            10000 -> normalBeans
            20000 -> sessionBeans
            30000 -> thirdMarketBeans
            else -> null
        }
    }

    /**
     * Result order is: every dealt record (type "1"), then at most one buy and one sell entrust
     * chosen by selectExtremes(), then records of any other non-blank type. Records with a blank
     * status or another stock code are dropped.
     */
    fun getBeansByCode(all: List<LastDayTradeListBean>) {
        val beans = getCurrentBeans() ?: run {
            deliverEmpty()
            return
        }
        // Cleared first, so repeated loads replace the previous contents instead of adding to
        // them.
        beans.clear()
        val category = StockCodeUtils.marketCategory(currentDataType)
        val comparedBeans = mutableListOf<LastDayTradeListBean>()
        val otherBeans = mutableListOf<LastDayTradeListBean>()

        for (i in 0 until all.size) {
            val bean = all[i]
            // The stock code is compared after stripping its market suffix, since the records hold
            // the code without it.
            if (TextFormatUtils.isEqualNonBlank(
                    StockCodeUtils.stripSuffixByMarket(currentDataType, currentStockCode),
                    bean.stockCode
                )
            ) {
                val dealStatus = bean.status
                if (TextFormatUtils.isNonBlank(dealStatus)) {
                    val status = getType(currentDataType, dealStatus)
                    if (TextFormatUtils.isEqualNonBlank(status, "1")) {
                        beans.add(bean)
                    } else if (TextFormatUtils.isEqualNonBlank(status, "2")) {
                        // True for an order from an earlier day or placed before 09:30:00. Such
                        // orders are pinned to the first chart minute of the current date.
                        val entrustedBeforeOpen = isEntrustedBy(bean, "09:30:00")
                        val currentDateStr =
                            DateUtil2.reformatDate(currentDate, "yyyyMMdd", "yyyy-MM-dd")
                        when (category) {
                            10000 -> {
                                val entrustTypeNum = bean.entrustTypeNum
                                // In category 10000, entrusts whose entrustTypeNum is "0" or "1"
                                // never become candidates and are dropped.
                                if (!TextFormatUtils.isEqualNonBlank(
                                        entrustTypeNum,
                                        "0"
                                    ) && !TextFormatUtils.isEqualNonBlank(entrustTypeNum, "1")
                                ) {
                                    if (entrustedBeforeOpen) {
                                        bean.entrustTime = "09:30:00"
                                        bean.entrustDate = currentDateStr
                                    } else {
                                        // An order placed after the open keeps its time unless it
                                        // falls in the midday break.
                                        clampEntrustTime(bean)
                                    }
                                    comparedBeans.add(bean)
                                }
                            }
                            20000 -> {
                                val sessionType = bean.sessionType
                                // Checked against 04:00:00 instead of 09:30:00. An earlier-day
                                // order also counts, but only its time is moved, not its date.
                                val entrustedBefore4am = isEntrustedBy(bean, "04:00:00")
                                if (TextFormatUtils.isEqualNonBlank(sessionType, "1")) {
                                    if (entrustedBefore4am) {
                                        // For sessionType "1", an order before 04:00:00 is moved
                                        // to 04:01:00. Later orders are kept unchanged.
                                        bean.entrustTime = "04:01:00"
                                        comparedBeans.add(bean)
                                    } else {
                                        comparedBeans.add(bean)
                                    }
                                } else {
                                    // In other sessions of category 20000, pre-open orders go to
                                    // 09:31:00 rather than 09:30:00, and no midday clamp is
                                    // applied.
                                    if (entrustedBeforeOpen) {
                                        bean.entrustTime = "09:31:00"
                                        bean.entrustDate = currentDateStr
                                    }
                                    comparedBeans.add(bean)
                                }
                            }
                            30000 -> {
                                if (entrustedBeforeOpen) {
                                    bean.entrustTime = "09:30:00"
                                    bean.entrustDate = currentDateStr
                                } else {
                                    clampEntrustTime(bean)
                                }
                                comparedBeans.add(bean)
                            }
                        }
                    } else {
                        // Other non-blank types skip selection and are appended after the chosen
                        // extremes.
                        otherBeans.add(bean)
                    }
                }
            }
        }

        // Only the two extreme entrusts survive. Every other entrust candidate is discarded at
        // this point.
        selectExtremes(beans, comparedBeans)
        beans.addAll(otherBeans)
    }

    // True when the entrust date is before the current date, or the entrust time is before timeStr
    private fun isEntrustedBy(bean: LastDayTradeListBean, timeStr: String): Boolean {
        // If either date fails to parse, the date rule is skipped and only the time comparison
        // decides.
        val entrustDate = DateUtil2.parseDateSafe(
            bean.entrustDate,
            "yyyy-MM-dd"
        )
        val currentDateFinal = DateUtil2.parseDateSafe(
            currentDate,
            "yyyyMMdd"
        )
        if (entrustDate != null && currentDateFinal != null && DateUtil2.isBefore(
                entrustDate,
                currentDateFinal
            )
        ) {
            return true
        }
        val entrustTime = DateUtil2.parseDateSafe(bean.entrustTime, "HH:mm:ss")
        val boundary = DateUtil2.parseDateSafe(timeStr, "HH:mm:ss")
        // Example: entrustTime 09:15:00 against timeStr 09:30:00 gives true. Exactly 09:30:00
        // gives false when isBefore is strict, and an unparseable time also gives false.
        return entrustTime != null && boundary != null && DateUtil2.isBefore(
            entrustTime,
            boundary
        )
    }

    // Moves entrust times that fall in the midday break to 13:01:00
    private fun clampEntrustTime(bean: LastDayTradeListBean): LastDayTradeListBean {
        val entrustTime = bean.entrustTime
        // The break starts at 12:00:00 for category 10000 and at 11:30:00 for the others.
        val boundary =
            if (StockCodeUtils.marketCategory(currentDataType) == 10000) "12:00:00" else "11:30:00"
        val entrustTimeFinal =
            DateUtil2.parseDateSafe(entrustTime, "HH:mm:ss")
        val afternoonStart =
            DateUtil2.parseDateSafe("13:01:00", "HH:mm:ss")
        val boundaryFinal =
            DateUtil2.parseDateSafe(boundary, "HH:mm:ss")
        // Example: in category 30000, 11:45:00 is after 11:30:00 and before 13:01:00, so it
        // becomes 13:01:00. In category 10000 it stays 11:45:00, because it is before 12:00:00.
        if (entrustTimeFinal != null && afternoonStart != null && boundaryFinal != null && DateUtil2.isBefore(
                entrustTimeFinal,
                afternoonStart
            ) && DateUtil2.isAfter(entrustTimeFinal, boundaryFinal)
        ) {
            bean.entrustTime = "13:01:00"
        }
        return bean
    }

    // Keeps the highest-priced buy and the lowest-priced sell; equal prices go to the earlier entrust time
    private fun selectExtremes(
        beans: MutableList<LastDayTradeListBean>,
        candidates: List<LastDayTradeListBean>
    ) {
        var selectedBuy: LastDayTradeListBean? = null
        var selectedSell: LastDayTradeListBean? = null

        for (i in candidates.indices) {
            val item = candidates[i]
            val entrustBs = item.entrustBs
            // entrustBs "1" or "3" counts as a buy. Every other value, including blank, is handled
            // by the sell branch.
            if (TextFormatUtils.isEqualNonBlank(entrustBs, "1") || TextFormatUtils.isEqualNonBlank(entrustBs, "3")) {
                // Prices are compared as floats via parseFloatOrZero. Example: buys at 10.5 and
                // 10.8 leave the 10.8 one selected.
                if (selectedBuy == null || TextFormatUtils.parseFloatOrZero(selectedBuy.entrustPrice) < TextFormatUtils.parseFloatOrZero(
                        item.entrustPrice
                    )
                ) {
                    selectedBuy = item
                } else if (TextFormatUtils.parseFloatOrZero(selectedBuy.entrustPrice) == TextFormatUtils.parseFloatOrZero(
                        item.entrustPrice
                    )
                ) {
                    val currentTime = DateUtil2.parseDateSafe(
                        selectedBuy.entrustTime,
                        "HH:mm:ss"
                    )
                    val nextTime = DateUtil2.parseDateSafe(
                        item.entrustTime,
                        "HH:mm:ss"
                    )
                    // On a price tie the earlier time wins. Example: 10.5 at 09:40:00, then 10.5
                    // at 09:35:00, selects the 09:35:00 order. If either time fails to parse, the
                    // current choice stays.
                    if (currentTime != null && nextTime != null && DateUtil2.isBefore(
                            nextTime,
                            currentTime
                        )
                    ) {
                        selectedBuy = item
                    }
                }
            } else if (selectedSell == null || TextFormatUtils.parseFloatOrZero(selectedSell.entrustPrice) > TextFormatUtils.parseFloatOrZero(
                    item.entrustPrice
                )
            ) {
                selectedSell = item
            } else if (TextFormatUtils.parseFloatOrZero(selectedSell.entrustPrice) == TextFormatUtils.parseFloatOrZero(
                    item.entrustPrice
                )
            ) {
                val currentTime = DateUtil2.parseDateSafe(
                    selectedSell.entrustTime,
                    "HH:mm:ss"
                )
                val nextTime = DateUtil2.parseDateSafe(
                    item.entrustTime,
                    "HH:mm:ss"
                )
                if (currentTime != null && nextTime != null && DateUtil2.isBefore(
                        nextTime,
                        currentTime
                    )
                ) {
                    selectedSell = item
                }
            }
        }

        // The buy is added before the sell, and either is skipped when no candidate matched its
        // side.
        selectedBuy?.let { beans.add(it) }
        selectedSell?.let { beans.add(it) }
    }

    /**
     * Whole hours of New York's current UTC offset: -18000000 ms / 3600000 gives "GMT-5", and
     * daylight time gives "GMT-4".
     */
    fun getTimeZone(): String {
        val gmtOffset =
            TimeZone.getTimeZone("America/New_York").getOffset(System.currentTimeMillis()) / (1000 * 60 * 60)
        return "GMT$gmtOffset"
    }

    /**
     * Used only for category 20000, before caching. The cached JSON already holds the converted
     * values, so loadCached() does not convert again.
     */
    private fun normalizeDates(bean: LastDayTradeListBean) {
        val entrustDate = bean.entrustDate
        val businessDate = bean.businessDate
        val entrustTime = bean.entrustTime
        val businessTime = bean.businessTime
        val timeZone = getTimeZone()
        val entrustDateTime = DateUtil2.convertTimeZone(
            "$entrustDate $entrustTime",
            "yyyy-MM-dd HH:mm:ss",
            timeZone
        )
        val businessDateTime = DateUtil2.convertTimeZone(
            "$businessDate $businessTime",
            "yyyy-MM-dd HH:mm:ss",
            timeZone
        )
        // Relies on the yyyy-MM-dd HH:mm:ss layout: characters 0 to 10 are the date, and from 11
        // onward the time.
        bean.entrustDate = TextFormatUtils.substringRange(entrustDateTime, 0, 10)
        bean.businessDate = TextFormatUtils.substringRange(businessDateTime, 0, 10)
        bean.entrustTime = TextFormatUtils.substringRange(entrustDateTime, 11, entrustDateTime.length)
        bean.businessTime = TextFormatUtils.substringRange(businessDateTime, 11, businessDateTime.length)
    }

    /**
     * A configured interval of zero or less disables the feature and delivers empty.
     */
    fun getData() {
        refreshIntervalMillis =
            TextFormatUtils.parseLongOrZero(AppConfigBean.getCommons().realEntrustRefreshInterval) * 1000
        if (refreshIntervalMillis <= 0L) {
            deliverEmpty()
        } else {
            val currentTime = System.currentTimeMillis()
            val lastRequestTime = lastRequestTimes[cacheKey]
            // A new request is posted only if this cache key has never succeeded or its last
            // success is older than the interval. Otherwise the cached result is reused.
            if (lastRequestTime == null || currentTime - lastRequestTime > refreshIntervalMillis) {
                // Removing any pending refreshTask first keeps at most one queued copy on the
                // handler.
                cancelRefresh()
                HandlerUtil.post(refreshTask)
            } else {
                loadCached()
            }
        }
    }

    fun cancelRefresh() {
        HandlerUtil.handler().removeCallbacks(refreshTask)
    }

    /**
     * Unlike getData(), this skips the throttle and always posts a request when the interval is
     * positive.
     */
    fun scheduleRefresh() {
        refreshIntervalMillis =
            TextFormatUtils.parseLongOrZero(AppConfigBean.getCommons().realEntrustRefreshInterval) * 1000
        if (refreshIntervalMillis <= 0L) {
            deliverEmpty()
        } else {
            cancelRefresh()
            HandlerUtil.post(refreshTask)
        }
    }

    fun removeCallback(callback: ListCallback<LastDayTradeListBean>) {
        // Compared by identity, so a screen that was already replaced cannot detach the newer
        // listener.
        if (listCallback === callback) {
            listCallback = null
        }
    }

    fun requestData() {
        // Each guard delivers null instead of calling the API: logged-out user, blank date or
        // exchange type, or a data type rejected by DataTypeFilter.
        if (!ProviderHub.getTradeProvider().isLoggedIn()) {
            deliverEmpty()
        } else if (TextFormatUtils.isBlank(currentDate) || TextFormatUtils.isBlank(exchangeType)) {
            deliverEmpty()
        } else if (!DataTypeFilter.isValidDataType(currentDataType)) {
            deliverEmpty()
        } else {
            // Captures the key at request time. If start() moves to another key before the reply
            // arrives, the reply is ignored.
            val requestKey = cacheKey
            ApiProvider.getFinanceApi().queryLastDayEntrustList(
                exchangeType,
                currentDate,
                0
            )
                .subscribe(object :
                    ResultObserver<List<LastDayTradeListBean>>() {
                    override fun onResult(data: List<LastDayTradeListBean>) {
                        if (!TextUtils.equals(requestKey, cacheKey)) return
                        // Recorded only on success, so after a failure the next getData() sends a
                        // new request instead of serving cache.
                        lastRequestTimes[cacheKey] = System.currentTimeMillis()
                        if (CollectionUtils2.isEmptyCollection(data)) {
                            // An empty reply stores "" in memory and deletes the disk entry, so
                            // later cache reads also deliver empty.
                            CacheManager.getInstance().putMemoryCache(cacheKey, "")
                            CacheManager.getInstance().removeDiskCache(cacheKey)
                            deliverEmpty()
                        } else {
                            val filteredBeans = mutableListOf<LastDayTradeListBean>()
                            val marketCategory = StockCodeUtils.marketCategory(currentDataType)
                            for (i in 0 until data.size) {
                                val bean = data[i]
                                if (marketCategory == 20000) {
                                    normalizeDates(bean)
                                }
                                filteredBeans.add(bean)
                            }
                            // The full converted list for the exchange and date is cached, not
                            // only the current stock's records. Filtering by stock code happens in
                            // deliverBeans().
                            val cachedJson = FastJsonInstrumentation.toJSONString(filteredBeans)
                            CacheManager.getInstance().putMemoryCache(cacheKey, cachedJson)
                            CacheManager.getInstance().saveDiskCache(cacheKey, cachedJson)
                            deliverBeans(filteredBeans)
                        }
                    }

                    override fun onFailed(code: String, msg: String) {
                        // Failures leave caches and lastRequestTimes unchanged and only deliver
                        // null.
                        deliverEmpty()
                    }
                })
        }
    }

    // "1" marks a dealt order, "2" an entrusted one, "" anything else
    fun getType(dataType: Int, status: String?): String {
        // Categories 10000 and 20000 also accept "A" and "E" as entrusted. Category 30000 does
        // not, and any other category always gets "".
        when (StockCodeUtils.marketCategory(dataType)) {
            10000,
            20000 -> {
                if (TextFormatUtils.isNonBlank(status) && status != null) {
                    when (status) {
                        "5", "8" -> return "1"
                        "2", "3", "4", "7", "A", "E" -> return "2"
                    }
                }
            }
            30000 -> {
                if (TextFormatUtils.isNonBlank(status) && status != null) {
                    when (status) {
                        "5", "8" -> return "1"
                        "2", "3", "4", "7" -> return "2"
                    }
                }
            }
        }
        return ""
    }

    /**
     * Example: status "5" with entrustBs "3" gives "1", and status "8" with entrustBs "2" gives
     * "4". Any other status gives "".
     */
    fun getDealStatus(dataType: Int, status: String?, entrustBs: String?): String {
        if (TextFormatUtils.isNonBlank(status)) {
            if (status == "5") {
                return if (TextUtils.equals(entrustBs, "1") || TextUtils.equals(
                        entrustBs,
                        "3"
                    )
                ) "1" else "2"
            }
            if (status == "8") {
                return if (TextUtils.equals(entrustBs, "1") || TextUtils.equals(
                        entrustBs,
                        "3"
                    )
                ) "3" else "4"
            }
        }
        return ""
    }

    fun getEntrustStatus(dataType: Int, status: String?, entrustBs: String?): String {
        // Returns "1" or "2" for statuses 4, 7 (and E) and "3" or "4" for 2, 3 (and A), with the
        // lower code for buys (entrustBs "1" or "3"). E and A count only in categories 10000 and
        // 20000.
        when (StockCodeUtils.marketCategory(dataType)) {
            10000,
            20000 -> {
                if (TextFormatUtils.isNonBlank(status) && status != null) {
                    when (status) {
                        "4", "7", "E" -> return if (TextUtils.equals(
                                entrustBs,
                                "1"
                            ) || TextUtils.equals(entrustBs, "3")
                        ) "1" else "2"
                        "2", "3", "A" -> return if (TextUtils.equals(
                                entrustBs,
                                "1"
                            ) || TextUtils.equals(entrustBs, "3")
                        ) "3" else "4"
                    }
                }
            }
            30000 -> {
                if (TextFormatUtils.isNonBlank(status) && status != null) {
                    when (status) {
                        "4", "7" -> return if (TextUtils.equals(
                                entrustBs,
                                "1"
                            ) || TextUtils.equals(entrustBs, "3")
                        ) "1" else "2"
                        "2", "3" -> return if (TextUtils.equals(
                                entrustBs,
                                "1"
                            ) || TextUtils.equals(entrustBs, "3")
                        ) "3" else "4"
                    }
                }
            }
        }
        return ""
    }

    // Attaches each deal and entrust to the minute point with the same date and time
    fun mergeDealData(
        entity: MinsChartData?,
        beans: List<LastDayTradeListBean>,
        callback: ResultCallback<MinsChartData>?
    ) {
        if (entity != null) {
            // The matching runs off the caller's thread. The callback fires only when the first
            // block returns a non-null result.
            RxUtils.runOnNewThread(
                {
                    val mergedData = entity.allMinsTradeEntitysList
                    // An empty record list or an empty point list returns null, so the callback is
                    // not called.
                    if (CollectionUtils2.isEmptyCollection(beans) || CollectionUtils2.isEmptyCollection(
                            mergedData
                        )
                    ) {
                        null
                    } else {
                        var i = 0
                        val j = mergedData.size
                        while (i < j) {
                            val item = mergedData[i]
                            // Points whose formatted time is blank are skipped and keep their
                            // existing item lists.
                            val timeHHMM = ChartTimeFormatter.formatMonthDayTime(item.timeText)
                            val timeMMDD =
                                ChartTimeFormatter.trimToFiveChars(item.timeText)
                            if (TextFormatUtils.isBlank(timeHHMM)) {
                                i++
                            } else {
                                // Existing items are cleared before matching, so merging again
                                // does not duplicate earlier attachments.
                                val dealItems = item.dealItems
                                if (dealItems != null) {
                                    val dealItems2 = item.dealItems
                                    if (dealItems2 != null) {
                                        dealItems2.clear()
                                    }
                                }
                                val extraItems = item.extraItems
                                if (extraItems != null) {
                                    val extraItems2 = item.extraItems
                                    if (extraItems2 != null) {
                                        extraItems2.clear()
                                    }
                                }
                                var deltaPos = 0
                                val deltaChange = beans.size
                                // Every record is checked against every point: the cost is points
                                // times records.
                                while (deltaPos < deltaChange) {
                                    val deal = beans[deltaPos]
                                    val status =
                                        getType(entity.dataType, deal.status)
                                    if (TextFormatUtils.isEqualNonBlank(status, "1")) {
                                        // A deal matches when characters 5 to 10 of businessDate
                                        // (the MM-dd part of yyyy-MM-dd) and the HH:mm of
                                        // businessTime both equal the point's two time strings.
                                        if (TextFormatUtils.isEqualNonBlank(
                                                timeMMDD,
                                                TextFormatUtils.substringRange(deal.businessDate, 5, 10)
                                            ) && TextFormatUtils.isEqualNonBlank(
                                                timeHHMM,
                                                TextFormatUtils.substringRange(deal.businessTime, 0, 5)
                                            )
                                        ) {
                                            if (item.dealItems == null) {
                                                item.dealItems = ArrayList()
                                            }
                                            item.dealItems?.add(deal)
                                        }
                                    } else if (TextFormatUtils.isEqualNonBlank(status, "2") && TextFormatUtils.isEqualNonBlank(
                                            timeMMDD,
                                            TextFormatUtils.substringRange(deal.entrustDate, 5, 10)
                                        ) && TextFormatUtils.isEqualNonBlank(
                                            timeHHMM,
                                            TextFormatUtils.substringRange(deal.entrustTime, 0, 5)
                                        )
                                    ) {
                                        if (item.extraItems == null) {
                                            item.extraItems = ArrayList()
                                        }
                                        item.extraItems?.add(deal)
                                    }
                                    deltaPos++
                                }
                                i++
                            }
                        }
                        // A new MinsChartData is built around the updated point list with the
                        // source's fields copied over. allVol and lineDate are not constructor
                        // arguments, so they are set afterward.
                        val result = MinsChartData(
                            mergedData,
                            entity.Yclose,
                            entity.tradeStatusCode,
                            entity.status,
                            entity.dataType,
                            entity.tradeDateStatus,
                            entity.securityCode
                        )
                        result.setAllVol(entity.allVol)
                        result.lineDate = entity.lineDate
                        result
                    }
                },
                { result ->
                    if (callback != null && result != null) {
                        callback.onResult(result)
                    }
                }
            )
        }
    }

    fun start(
        stockCode: String?,
        dataType: Int,
        preType: Int,
        date: String,
        callback: ListCallback<LastDayTradeListBean>?
    ) {
        // The callback is replaced even if the inputs turn out blank, and that callback then
        // receives null.
        listCallback = callback
        if (!TextFormatUtils.isBlank(stockCode) && !TextFormatUtils.isBlank(date)) {
            val uid = ProviderHub.getUserinfoProvider().getUid()
            val exchange = ExchangeTypeFormatter.getExchangeType(dataType)
            exchangeType = exchange
            // The stock code is not part of the key, because one response covers the whole
            // exchange and date. Example: exchange "AB,CD" with preType 1 yields
            // uid_abcd_<date>_1MIN5.
            val newCacheKey = uid + "_" + exchange.lowercase(Locale.getDefault()).replace(",", "") +
                "_" + date + "_" + preType + "MIN5"
            currentDataType = dataType
            currentDate = date
            // A new key always triggers a network request. The same key with the same stock only
            // rereads the cache, and the same key with another stock goes through the throttled
            // getData().
            if (!TextUtils.equals(newCacheKey, cacheKey)) {
                currentStockCode = stockCode
                // refreshTask is posted here, before cacheKey is set on the next line.
                scheduleRefresh()
                cacheKey = newCacheKey
            } else if (TextFormatUtils.isNonBlank(currentStockCode) && TextUtils.equals(
                    currentStockCode,
                    stockCode
                )
            ) {
                currentStockCode = stockCode
                loadCached()
            } else {
                currentStockCode = stockCode
                getData()
            }
        } else {
            deliverEmpty()
        }
    }
}
