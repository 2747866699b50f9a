/*
 * Keeps a sorted, published list of the user's stock holdings, each merged with its latest quote,
 * and refreshes it on a polling loop. A refresh first loads the asset snapshot and filters its
 * positions into positionDtos. It then requests quotes for those cached positions and merges each
 * position with its quote into an item bean, adding derived percent changes. The merged list is
 * stored unsorted in holdingsItems and re-sorted into holdingsFlow whenever data or sort settings
 * change. Failures are emitted to errorFlow. The quote step only has data once a successful asset
 * step has filled the position cache.
 */
package com.hs.kmp.biz.quote.explore

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.quote.explore.bean.ExploreDetailQuoteBean
import com.hs.kmp.biz.quote.explore.bean.ExploreHoldingsItemBean
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.trade.assets.data.remote.api.AssetApi
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockAssetAndPositionDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockPositionDto
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * When viewModelScope is null, each polling start creates a new standalone IO scope, so only
 * stopPolling ends that loop.
 */
class ExploreHoldingsLogic(
    private val viewModelScope: CoroutineScope? = null
) {
    private var pollingJob: Job? = null
    private val pollingIntervalMs = 3000L

    private val mutableHoldings = MutableStateFlow<List<ExploreHoldingsItemBean>>(emptyList())
    val holdingsFlow: StateFlow<List<ExploreHoldingsItemBean>> = mutableHoldings.asStateFlow()

    /**
     * replay = 1 lets a collector that subscribes late still receive the most recent failure.
     */
    private val mutableErrors = MutableSharedFlow<HsNetworkException>(replay = 1)
    val errorFlow: SharedFlow<HsNetworkException> = mutableErrors.asSharedFlow()

    private var sortType: ExploreHoldingsSortType = ExploreHoldingsSortType.NONE
    private var sortOrder: ExploreHoldingsSortOrder = ExploreHoldingsSortOrder.DESC

    /**
     * Unsorted merge result in position order; kept so a sort change can re-sort without
     * refetching.
     */
    private var holdingsItems: List<ExploreHoldingsItemBean> = emptyList()
    /**
     * Filtered positions from the last successful asset load; quote-only polling reuses them.
     */
    private var positionDtos: List<StockPositionDto> = emptyList()
    private var refreshConfig = ExploreHoldingsRefreshConfig()

    /**
     * Reads holdingsItems but never reorders it, so switching back to NONE restores position
     * order. With DESC, values 5, -2 and a missing value come out as 5, -2, missing; ASC puts the
     * missing value first.
     */
    private fun sortAndPublishHoldings() {
        val items = holdingsItems
        if (items.isEmpty()) {
            mutableHoldings.value = emptyList()
            return
        }

        if (sortType == ExploreHoldingsSortType.NONE) {
            mutableHoldings.value = items
            return
        }

        val sorted = items.sortedWith { a, b ->
            val aValue = getSortValue(a, sortType)
            val bValue = getSortValue(b, sortType)
            if (sortOrder == ExploreHoldingsSortOrder.DESC) {
                bValue.compareTo(aValue)
            } else {
                aValue.compareTo(bValue)
            }
        }
        mutableHoldings.value = sorted
    }

    /**
     * Code and market type are combined so that one code listed under two data types maps to two
     * quotes, e.g. "ABC" and "X" give "ABC_X".
     */
    private fun buildQuoteKey(code: String?, dataType: String?): String {
        return "${code.orEmpty()}_${dataType.orEmpty()}"
    }

    /**
     * Strips sign and percent marks before parsing, so "+3.25%" sorts as 3.25. The NONE case falls
     * back to "0", but sortAndPublishHoldings never calls this for NONE.
     */
    private fun getSortValue(item: ExploreHoldingsItemBean, type: ExploreHoldingsSortType): Double {
        val raw = when (type) {
            ExploreHoldingsSortType.LAST_PRICE -> item.getLastPrice()
            ExploreHoldingsSortType.HIGH_LOW_LIMITED -> item.getHighAndLowLimited()
            ExploreHoldingsSortType.HIGH_LOW_5 -> item.getHighAndLowLimited5()
            ExploreHoldingsSortType.HIGH_LOW_20 -> item.getHighAndLowLimited20()
            ExploreHoldingsSortType.HIGH_LOW_YEAR -> item.getHighAndLowLimitedYear()
            else -> "0"
        }
        val cleaned = raw?.replace("%", "")?.replace("+", "")
        // Missing values sort as the smallest possible number
        return if (cleaned != null) StringParsers.parseDouble(cleaned) else -Double.MAX_VALUE
    }

    /**
     * Keeps a position only if it has a data type and code, is in an allowed market, is not a US
     * option, and holds at least 100 shares (unparsable amounts count as 0). The code must also
     * pass ApplicationConfig.blockPredicate; when that predicate is null, nothing is kept. On
     * failure the cached positions are left unchanged and the error is emitted.
     */
    private suspend fun refreshAssetSnapshot(): Boolean {
        val result = AssetApi.getAssetAndPositions(
            "P",
            PermissionManager.getAvailablePermissions(),
            null, false, false, true, false, false, false, true, true, false, null
        )
        when (result) {
            is Result.Success -> {
                val dto = result.value as StockAssetAndPositionDto?
                val holdings = dto?.holdingDTOList.orEmpty()
                val filteredDtos = holdings.mapNotNull { pos ->
                    val dataType = pos.dataType ?: return@mapNotNull null
                    val code = pos.stockCode ?: return@mapNotNull null
                    val amount = pos.currentAmount?.toDoubleOrNull() ?: 0.0
                    if (MarketTypeChecker.isMarketCodeAllowed(dataType) &&
                        !MarketTypeChecker.isUsOption(dataType) && amount >= 100
                    ) {
                        val predicate = ApplicationConfig.blockPredicate
                        if (predicate != null && predicate(code)) pos else null
                    } else null
                }
                positionDtos = filteredDtos
            }

            is Result.Failure -> mutableErrors.emit(result.error as HsNetworkException)
        }
        return when (result) {
            is Result.Success -> {
                // With no positions left, the visible list is cleared here, so an empty account
                // does not keep showing old rows.
                if (positionDtos.isEmpty()) {
                    holdingsItems = emptyList()
                    sortAndPublishHoldings()
                }
                true
            }

            is Result.Failure -> false
        }
    }

    /**
     * Requests quotes for the cached positions and rebuilds holdingsItems from them. On failure
     * holdingsItems is left unchanged, so the last published list stays visible.
     */
    private suspend fun refreshQuotesFromCachedAssets(): Boolean {
        if (positionDtos.isEmpty()) {
            holdingsItems = emptyList()
            sortAndPublishHoldings()
            return true
        }

        val stocks = positionDtos.map { pos ->
            mapOf(
                "securityCode" to (pos.stockCode ?: ""),
                "dataType" to (pos.dataType ?: "")
            )
        }

        val result = ExploreQuoteRepository.querySelectionDetailByCodes(stocks)
        return when (result) {
            is Result.Success -> {
                val quoteList = result.value as List<ExploreDetailQuoteBean>?
                val quoteMap = quoteList?.associateBy { bean ->
                    buildQuoteKey(bean.securityCode, bean.dataType)
                } ?: emptyMap()

                val items = positionDtos.mapNotNull { pos ->
                    val code = pos.stockCode ?: return@mapNotNull null
                    val dataType = pos.dataType ?: ""
                    // A position with no matching quote in the response is dropped from the list
                    // for this round.
                    val quote = quoteMap[buildQuoteKey(code, dataType)] ?: return@mapNotNull null
                    val lastPrice = quote.lastPrice
                    // A blank quote name falls back to the position's own name.
                    val name = quote.name?.takeIf { it.isNotBlank() } ?: (pos.stockName ?: "")

                    ExploreHoldingsItemBean(
                        securityCode = code,
                        securityName = name,
                        dataType = dataType,
                        exchangeType = pos.exchangeType,
                        positionQuantity = pos.currentAmount ?: "0",
                        costPrice = pos.costPrice,
                        lastPrice = lastPrice,
                        highAndLowLimited = quote.highAndLowLimited,
                        isRealTime = quote.isRealTime,
                        lastYearPrice = quote.lastYearPrice,
                        closePriceOfPrevious6 = quote.closePriceOfPrevious6,
                        closePriceOfPrevious21 = quote.closePriceOfPrevious21,
                        highAndLowLimited5 = calculatePercentChange(lastPrice, quote.closePriceOfPrevious6),
                        highAndLowLimited20 = calculatePercentChange(lastPrice, quote.closePriceOfPrevious21),
                        highAndLowLimitedYear = calculatePercentChange(lastPrice, quote.lastYearPrice)
                    )
                }
                holdingsItems = items
                sortAndPublishHoldings()
                true
            }
            is Result.Failure -> {
                mutableErrors.emit(result.error as HsNetworkException)
                false
            }
        }
    }

    /**
     * Computes (current - previous) / previous * 100. For example, 11 against 10 gives a
     * difference of 1, a ratio of 0.1 and 10 after scaling and rounding. It returns null for blank
     * inputs and for a zero previous price, which avoids dividing by zero.
     */
    private fun calculatePercentChange(currentPrice: String?, previousPrice: String?): String? {
        if (currentPrice.isNullOrBlank() || previousPrice.isNullOrBlank()) return null
        if (StringParsers.parseDouble(previousPrice) == 0.0) return null
        // (current - previous) / previous * 100
        val difference = HSMathUtils.subtract(arrayOf(currentPrice, previousPrice))
        val ratio = HSMathUtils.divide(arrayOf(difference, previousPrice))
        val percentage = HSMathUtils.multiply(arrayOf(ratio, "100"))
        return percentage.roundToTwoDecimals().toString()
    }

    /**
     * Runs the asset step and then the quote step; the quote step is skipped if the asset step
     * fails. Details of any failure go to errorFlow.
     */
    suspend fun fetchEnhancedHoldings(): Boolean {
        val assetOk = refreshAssetSnapshot()
        if (!assetOk) return false
        return refreshQuotesFromCachedAssets()
    }

    fun startPolling() {
        startHoldingsPolling(initialFetch = true)
    }

    /**
     * 启动持仓轮询
     *
     * @param initialFetch 是否立即执行一次
     */
    fun startHoldingsPolling(initialFetch: Boolean) {
        // Callers should call stopPolling when done, since a standalone scope is not tied to any
        // lifecycle.
        val scope = viewModelScope ?: CoroutineScope(Dispatchers.IO)
        // Cancels any running loop first, so this instance runs at most one polling loop.
        stopPolling()
        pollingJob = scope.launch(Dispatchers.IO) {
            if (initialFetch) {
                fetchEnhancedHoldings()
            }
            if (!isActive) return@launch
            delay(pollingIntervalMs)
            // The loop ends only when cancelled, and fetch results are ignored, so failures do not
            // stop polling. The delay starts after each refresh completes, so each cycle takes the
            // refresh time plus 3 seconds.
            while (true) {
                // refreshConfig is read on every pass, so a change from updateRefreshConfig
                // applies from the next tick.
                if (refreshConfig.refreshAssetWhenPolling) {
                    fetchEnhancedHoldings()
                } else {
                    refreshQuotesFromCachedAssets()
                }
                if (!isActive) return@launch
                delay(pollingIntervalMs)
            }
        }
    }

    /**
     * 设置轮询刷新策略：是否每次刷新持仓资产
     *
     * @param config 刷新配置，开启时每次轮询都刷新持仓资产，否则复用缓存的持仓
     */
    fun updateRefreshConfig(config: ExploreHoldingsRefreshConfig) {
        refreshConfig = config
    }

    /**
     * 设置持仓排序规则并立即重排
     *
     * @param type 排序字段
     * @param order 排序方向（升序/降序）
     */
    fun updateSortConfig(type: ExploreHoldingsSortType, order: ExploreHoldingsSortOrder) {
        // Returns early when nothing changed, which avoids republishing an identical list.
        if (sortType == type && sortOrder == order) return
        sortType = type
        sortOrder = order
        // Re-sorts the cached items immediately, without any network call.
        sortAndPublishHoldings()
    }

    /**
     * Stops only the loop; holdingsFlow keeps its last published list.
     */
    fun stopPolling() {
        pollingJob?.let { job ->
            if (job.isActive) {
                job.cancel()
            }
        }
        pollingJob = null
    }
}
