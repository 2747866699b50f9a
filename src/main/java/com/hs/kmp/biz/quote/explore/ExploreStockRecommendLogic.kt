/*
 * Keeps a list of recommended stocks for one module by joining a recommendation source list with
 * detail quotes, and publishes it sorted on a StateFlow. A refresh first reloads the source
 * snapshot into sourceList, then queries quotes for those cached sources and merges them into
 * itemList. fetchRecommendList and the polling loop both do this while holding refreshMutex. Query
 * failures are emitted on errorFlow, and the call reports false instead of throwing. Sorting is
 * applied only when publishing, so a sort change re-sorts itemList without a request.
 * updateRequestConfig must set a non-blank module code first, or every fetch just clears the
 * lists.
 */
package com.hs.kmp.biz.quote.explore

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.explore.bean.ExploreDetailQuoteBean
import com.hs.kmp.biz.quote.explore.bean.ExploreStockRecommendItemBean
import com.hs.kmp.biz.quote.explore.bean.ExploreStockRecommendSourceBean
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * With a null viewModelScope, polling runs in a new CoroutineScope on Dispatchers.Default that is
 * not stored, so pollingJob is the only handle that can stop it.
 */
class ExploreStockRecommendLogic(private val viewModelScope: CoroutineScope? = null) {

    private var pollingJob: Job? = null
    private var pageLimit: Int? = null
    /**
     * Used both for the wait before the first poll and for the wait between polls.
     */
    private val pollIntervalMillis: Long = 3000L

    private val recommendState = MutableStateFlow<List<ExploreStockRecommendItemBean>>(emptyList())
    val recommendFlow: StateFlow<List<ExploreStockRecommendItemBean>> =
        recommendState.asStateFlow()

    /**
     * With replay of 1, a late collector still gets the latest failure, and each new failure
     * replaces it.
     */
    private val mutableErrorFlow = MutableSharedFlow<HsNetworkException>(replay = 1)
    val errorFlow: SharedFlow<HsNetworkException> = mutableErrorFlow.asSharedFlow()

    private var sortType: ExploreStockRecommendSortType = ExploreStockRecommendSortType.NONE
    private var sortOrder: ExploreStockRecommendSortOrder = ExploreStockRecommendSortOrder.DESC
    private var moduleCode: String = ""
    private var sourceList: List<ExploreStockRecommendSourceBean> = emptyList()
    /**
     * The unsorted merge result, kept between refreshes because the next merge reads names and
     * skipped items from it.
     */
    private var itemList: List<ExploreStockRecommendItemBean> = emptyList()
    private var refreshConfig: ExploreStockRecommendRefreshConfig =
        ExploreStockRecommendRefreshConfig()
    /**
     * Makes the fetch path and the polling ticks run one at a time, so their reads and writes of
     * sourceList and itemList do not interleave.
     */
    private val refreshMutex = Mutex()

    /**
     * 获取推荐列表
     */
    suspend fun fetchRecommendList(): Boolean {
        return refreshMutex.withLock {
            // On failure the error has already been emitted, and the quote query is not made.
            val refreshResult = refreshSourceSnapshot()
            if (!refreshResult) {
                return false
            }
            // Passing false means HK items are requested even without HK permission.
            refreshQuotesFromCachedSources(false)
        }
    }

    /**
     * 开始轮询获取推荐列表详情，间隔 3 秒。
     */
    fun startPolling() {
        val pollScope = viewModelScope ?: CoroutineScope(Dispatchers.Default)
        // Cancels any earlier loop, so each call leaves one polling job behind.
        stopPolling()
        pollingJob =
            pollScope.launch(Dispatchers.Default) {
                // 先延迟第一次
                if (!isActive) return@launch
                // The first poll runs 3000 ms after start rather than at once.
                delay(pollIntervalMillis)
                while (true) {
                    refreshMutex.withLock {
                        // When set, each tick reloads the recommendation list too, and a failed
                        // reload skips that tick's quote refresh while the loop keeps running.
                        if (refreshConfig.refreshSourceWhenPolling) {
                            val sourceResult = refreshSourceSnapshot()
                            if (sourceResult) {
                                // True lets HK items keep their last shown values when HK
                                // permission is missing.
                                refreshQuotesFromCachedSources(skipHKNoRealtime = true)
                            }
                        } else {
                            refreshQuotesFromCachedSources(skipHKNoRealtime = true)
                        }
                    }
                    // Cancellation ends the loop here, or through the CancellationException thrown
                    // by delay.
                    if (!isActive) {
                        break
                    }
                    delay(pollIntervalMillis)
                }
            }
    }

    fun stopPolling() {
        pollingJob?.takeIf { it.isActive }?.cancel()
        pollingJob = null
    }



    /**
     * 设置数据刷新配置。
     */
    fun updateRefreshConfig(config: ExploreStockRecommendRefreshConfig) {
        // Read on every polling tick, so a running loop picks up the change on its next tick.
        refreshConfig = config
    }

    /**
     * 设置接口刷新参数。
     */
    fun updateRequestConfig(moduleCode: String, limit: Int? = null) {
        this.moduleCode = moduleCode
        // A null limit is passed unchanged to the recommendation query.
        pageLimit = limit
    }

    fun updateSortConfig(
        type: ExploreStockRecommendSortType,
        order: ExploreStockRecommendSortOrder,
    ) {
        // An unchanged type and order return early, so nothing is republished.
        if (sortType == type && sortOrder == order) {
            return
        }
        sortType = type
        sortOrder = order
        publishSortedItems()
    }

    private fun publishSortedItems() {
        if (itemList.isEmpty()) {
            recommendState.value = emptyList()
            return
        }
        // NONE publishes items in source order, so the NONE branch of extractSortValue is never
        // used for sorting.
        if (sortType == ExploreStockRecommendSortType.NONE) {
            recommendState.value = itemList
            return
        }
        // sortedWith is stable, so items with equal values keep their source order.
        val sorted =
            itemList.sortedWith { left, right ->
                compareItemsBySort(left, right)
            }
        recommendState.value = sorted
    }

    private fun compareItemsBySort(
        left: ExploreStockRecommendItemBean,
        right: ExploreStockRecommendItemBean,
    ): Int {
        val leftValue = extractSortValue(left, sortType)
        val rightValue = extractSortValue(right, sortType)
        // Example: values 3.5 and -1.2 give 3.5 first under DESC and -1.2 first under ASC.
        return if (sortOrder == ExploreStockRecommendSortOrder.DESC) {
            rightValue.compareTo(leftValue)
        } else {
            leftValue.compareTo(rightValue)
        }
    }

    private fun buildKey(code: String?, dataType: String?): String {
        // Example: code "600000" with dataType "1" gives "600000_1"; null parts become empty, and
        // entries with the same code and type share one key, where associateBy keeps the last.
        return "${code.orEmpty()}_${dataType.orEmpty()}"
    }

    private fun extractSortValue(
        item: ExploreStockRecommendItemBean,
        type: ExploreStockRecommendSortType,
    ): Double {
        val raw =
            when (type) {
                ExploreStockRecommendSortType.LAST_PRICE -> item.lastPrice
                ExploreStockRecommendSortType.HIGH_LOW_LIMITED -> item.highAndLowLimited
                ExploreStockRecommendSortType.HIGH_LOW_5 -> item.highAndLowLimited5
                ExploreStockRecommendSortType.HIGH_LOW_20 -> item.highAndLowLimited20
                ExploreStockRecommendSortType.HIGH_LOW_YEAR -> item.highAndLowLimitedYear
                ExploreStockRecommendSortType.NONE -> "0"
            }
        // Example: "+12.34%" becomes "12.34", so it parses as 12.34. A missing value therefore
        // comes last under DESC and first under ASC.
        val normalized = raw?.replace("%", "")?.replace("+", "")
        // Items without a value sort as the smallest possible number
        return if (normalized != null) StringParsers.parseDouble(normalized) else -Double.MAX_VALUE
    }

    private fun mergeQuotes(
        sourceList: List<ExploreStockRecommendSourceBean>,
        quoteList: List<ExploreDetailQuoteBean>,
        skipRefreshKeys: Set<String>,
    ): List<ExploreStockRecommendItemBean> {
        val quoteMap = quoteList.associateBy { buildKey(it.securityCode, it.dataType) }
        // Names from the previous merge are the fallback when a new quote has a blank name.
        val nameMap = itemList.associate {
            buildKey(it.securityCode, it.dataType) to it.securityName
        }
        val existingMap = itemList.associateBy { buildKey(it.securityCode, it.dataType) }
        // The result follows sourceList order. mapNotNull drops any source that has no matching
        // quote, or for skipped keys no existing item either, so it can be shorter than
        // sourceList.
        return sourceList.mapNotNull { item ->
            val key = buildKey(item.stockCode, item.dataType)
            val skipRefresh = skipRefreshKeys.contains(key)
            // Skipped keys keep the item already shown and are only built from a quote when missing
            if (skipRefresh) {
                existingMap[key] ?: quoteMap[key]?.let { buildItem(item, it, nameMap[key]) }
            } else {
                quoteMap[key]?.let { buildItem(item, it, nameMap[key]) }
            }
        }
    }

    private fun buildItem(
        source: ExploreStockRecommendSourceBean,
        quote: ExploreDetailQuoteBean,
        fallbackName: String?,
    ): ExploreStockRecommendItemBean {
        val lastPrice = quote.lastPrice
        // Precedence is the non-blank quote name, then the previously shown name, then an empty
        // string.
        val securityName = quote.name?.takeIf { it.isNotBlank() } ?: fallbackName ?: ""
        return ExploreStockRecommendItemBean(
            securityCode = source.stockCode,
            securityName = securityName,
            dataType = source.dataType,
            recommendText = source.recommendTxt,
            lastPrice = lastPrice,
            highAndLowLimited = quote.highAndLowLimited,
            isRealTime = quote.isRealTime,
            lastYearPrice = quote.lastYearPrice,
            closePriceOfPrevious6 = quote.closePriceOfPrevious6,
            closePriceOfPrevious21 = quote.closePriceOfPrevious21,
            highAndLowLimited5 = computeChangePercent(lastPrice, quote.closePriceOfPrevious6),
            highAndLowLimited20 = computeChangePercent(lastPrice, quote.closePriceOfPrevious21),
            highAndLowLimitedYear = computeChangePercent(lastPrice, quote.lastYearPrice),
        )
    }

    private fun computeChangePercent(currentPrice: String?, basePriceStr: String?): String? {
        // Returns null for a blank price or a base that parses to 0.0, which avoids dividing by
        // zero. Example: current "11" and base "10" give a change of 1, a ratio of 0.1 and a
        // result of 10, rounded to two decimals.
        if (currentPrice.isNullOrBlank()) return null
        if (basePriceStr.isNullOrBlank()) return null
        if (StringParsers.parseDouble(basePriceStr) == 0.0) return null
        val change = HSMathUtils.subtract(arrayOf(currentPrice, basePriceStr))
        val ratio = HSMathUtils.divide(arrayOf(change, basePriceStr))
        val percent = HSMathUtils.multiply(arrayOf(ratio, "100"))
        return percent.roundToTwoDecimals().toString()
    }

    private suspend fun refreshQuotesFromCachedSources(skipHKNoRealtime: Boolean): Boolean {
        // Empty sources clear the items and count as success without a request.
        if (sourceList.isEmpty()) {
            itemList = emptyList()
            publishSortedItems()
            return true
        }

        // Skipping applies only when the caller asks for it and HK stock permission is missing.
        val skipHkRefresh = skipHKNoRealtime && !QuotesPermissionUtil.hasHkStockPermission()
        val (skipRefreshList, refreshSourceList) =
            if (skipHkRefresh) {
                // partition puts HK sources first, which are skipped, and all other sources
                // second, which are requested.
                sourceList.partition { MarketTypeChecker.isHkMarket(it.dataType) }
            } else {
                emptyList<ExploreStockRecommendSourceBean>() to sourceList
            }

        // When every source is a skipped HK source, no request is made and the current itemList is
        // republished as it stands.
        if (refreshSourceList.isEmpty()) {
            if (skipRefreshList.isEmpty()) {
                itemList = emptyList()
            }
            publishSortedItems()
            return true
        }

        val requestList =
            refreshSourceList.map { item ->
                mapOf("securityCode" to item.stockCode, "dataType" to item.dataType)
            }
        // Only the sources that are not skipped go into the quote request.
        return when (val detailResult = ExploreQuoteRepository.querySelectionDetailByCodes(requestList)) {
            is Result.Success -> {
                val quoteList = detailResult.value.orEmpty()
                val skipKeys =
                    if (skipHkRefresh) {
                        skipRefreshList
                            .map { buildKey(it.stockCode, it.dataType) }
                            .toSet()
                    } else {
                        emptySet()
                    }
                // The merge runs over the full sourceList, so skipped HK sources are filled from
                // the previous itemList.
                itemList = mergeQuotes(sourceList, quoteList, skipKeys)
                publishSortedItems()
                true
            }

            is Result.Failure -> {
                // On failure itemList and the published list stay as they were.
                mutableErrorFlow.emit(detailResult.error)
                false
            }
        }
    }

    private suspend fun refreshSourceSnapshot(): Boolean {
        // A blank module code clears both lists and succeeds without a request.
        if (moduleCode.isBlank()) {
            sourceList = emptyList()
            itemList = emptyList()
            publishSortedItems()
            return true
        }
        return when (val sourceResult =
            ExploreStockRecommendRepository.queryRecommendStocks(
                moduleCode = moduleCode,
                limit = pageLimit,
            )) {
            is Result.Success -> {
                // A null body counts as an empty list. A non-empty list replaces the sources, but
                // itemList changes only at the next quote refresh.
                sourceList = sourceResult.value.orEmpty()
                if (sourceList.isEmpty()) {
                    itemList = emptyList()
                    publishSortedItems()
                }
                true
            }

            is Result.Failure -> {
                // On failure the previous sourceList stays in place for later quote refreshes.
                mutableErrorFlow.emit(sourceResult.error)
                false
            }
        }
    }

}
