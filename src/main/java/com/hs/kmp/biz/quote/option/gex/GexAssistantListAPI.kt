/*
 * Loads three GEX assistant lists (hot, watchlist, financial chance), per-stock chart data and
 * simple quote data, and publishes the results on four shared flows. getGexAssistantListWithType
 * picks a loader by list type. Each successful list is emitted on gexAssistantListFlow tagged with
 * its type. A failure sends only the type on requestFailureFlow, and only while someone collects
 * it. The watchlist path reads stocks from a WatchlistService and requests their quote details
 * through the data center with cache-then-server reading. It filters and sorts those by market
 * cap, keeps ten, and reorders them by turnover. Since no flow replays, collectors must subscribe
 * before calling the loaders.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.quote.option.bean.GexAssistantFinancialChanceListBean
import com.hs.kmp.biz.quote.option.bean.GexAssistantListFlowData
import com.hs.kmp.biz.quote.option.bean.GexAssistantListType
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.watchlist.core.WatchlistService
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.intf.DcCallBack
import velnora.DataTypeGrayChecker
import co.touchlab.skie.configuration.annotations.SuspendInterop
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * GEX 助手列表加载 API 类。
 *
 * 数据流 Tab 类型（[com.hs.kmp.biz.quote.option.bean.GexAssistantListType]）：
 * - [com.hs.kmp.biz.quote.option.bean.GexAssistantListType.HotList]：热门榜
 * - [com.hs.kmp.biz.quote.option.bean.GexAssistantListType.WatchList]：自选榜（底层是 WatchlistService）
 * - [com.hs.kmp.biz.quote.option.bean.GexAssistantListType.FinancialChanceList]：金融机遇
 *
 * Every flow here is a MutableSharedFlow with no replay, so collectors only see values emitted
 * after they start collecting.
 */
class GexAssistantListAPI(viewModelScope: CoroutineScope? = null) : CommonVM(viewModelScope) {
    /**
     * A default MutableSharedFlow has no buffer, so emit suspends until every current collector
     * has taken the value, and it returns at once, dropping the value, when nobody collects.
     */
    private val listFlowSource = MutableSharedFlow<GexAssistantListFlowData>()
    private val _listFlow = listFlowSource.asSharedFlow()

    private val simpleQuoteFlowSource = MutableSharedFlow<List<StockSimpleQuoteBean>>()
    private val _simpleQuoteFlow = simpleQuoteFlowSource.asSharedFlow()

    private val chartFlowSource = MutableSharedFlow<GexDataBean?>()
    private val _simpleChartFlow = chartFlowSource.asSharedFlow()

    /**
     * Only the failed list type travels on this flow; the error code and message are not
     * forwarded.
     */
    private val typeFlowSource = MutableSharedFlow<GexAssistantListType>()
    private val _requestFailureFlow = typeFlowSource.asSharedFlow()

    // 通用请求体查询个股列表信息
    private fun fetchQuoteDetails(
        stockList: List<StockBaseBean>?,
        callback: ((List<StockSimpleQuoteBean>?) -> Unit)?,
        failCallback: ((String?, String?) -> Unit)?,
    ) {
        // 初始行情列表
        val params = stockList?.map { stock ->
            mapOf(
                "securityCode" to (stock.securityCode ?: ""),
                "dataType" to (stock.dataType ?: ""),
            )
        } ?: emptyList()
        // A null stockList becomes an empty securityCodes array; missing code or dataType are sent
        // as empty strings rather than dropped.
        val urlParams:Map<String,Any> = mapOf("securityCodes" to params)
        DcInstanceHolder.getCommonData<List<StockSimpleQuoteBean>?>(
            HSAppUrl.Hq,
            "/hq/querySelectionDetailByCodes",
            urlParams,
            HSRequestType.FormJson,
        ).apply {
            // The cache settings are applied to the returned request object before request runs.
            // With CACHE_SERVER, FilteredListCallback may get cached data through onCache as well
            // as server data through onSuccess.
            dcApiConfig.enabled = true
            dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            setUrlParams(
                baseUrl = HSAppUrl.Hq,
                urlPath = "/hq/querySelectionDetailByCodes",
                params = urlParams,
                type = HSRequestType.FormJson,
            )
        }
            .request(FilteredListCallback(callback, failCallback))
    }

    // 请求财富机会数据
    suspend fun getGexAssistantFinancialChanceList(callback: ((GexAssistantFinancialChanceListBean) -> Unit)?) {
        // On success the callback gets the value asserted non-null.
        val resultResponse = queryGexAssistantFinancialChanceList()
        if (resultResponse is Result.Success) {
            callback?.invoke(resultResponse.value!!)
        } else if (resultResponse is Result.Failure) {
            resultResponse.error
        }
        if (resultResponse is Result.Failure) {
            val error = resultResponse.error
            // Failures are reported only while requestFailureFlow has a collector, so a failure
            // with no subscriber is lost.
            if (typeFlowSource.subscriptionCount.value > 0) {
                typeFlowSource.emit(GexAssistantListType.FinancialChanceList)
            }
        }
    }

    // 请求热点行情数据
    suspend fun getGexAssistantHotList(callback: ((List<StockQuoteBean>) -> Unit)?) {
        // Same success/failure handling as the financial chance loader, but reporting HotList on
        // failure.
        val resultResponse = queryGexAssistantHotList()
        if (resultResponse is Result.Success) {
            callback?.invoke(resultResponse.value)
        } else if (resultResponse is Result.Failure) {
            resultResponse.error
        }
        if (resultResponse is Result.Failure) {
            val error = resultResponse.error
            if (typeFlowSource.subscriptionCount.value > 0) {
                typeFlowSource.emit(GexAssistantListType.HotList)
            }
        }
    }
    
    /**
     * SKIE's SuspendInterop.Disabled turns off the Swift async bridge for this suspend function.
     */
    @SuspendInterop.Disabled
    suspend fun getGexAssistantListChartData(stock:StockQuoteBean) {
        // The chart result is stamped with the request's securityCode and dataType, because
        // gexSimpleChartFlow carries no other key for matching a chart to its stock. A failure
        // emits nothing.
        val resultResponse =  queryGexChartSimpleData(stock.securityCode, stock.dataType)
        if (resultResponse is Result.Success){
            resultResponse.value?.securityCode = stock.securityCode
            resultResponse.value?.dataType = stock.dataType
            chartFlowSource.emit(resultResponse.value)
        }

        if (resultResponse is Result.Failure) {
            val error = resultResponse.error
        }
    }

    // 自选/热点【股票数据请求】
    val gexAssistantListFlow: SharedFlow<GexAssistantListFlowData>
        get() = _listFlow

    // 请求简单行情数据
    @SuspendInterop.Disabled
    suspend fun getGexAssistantListQuoteData(stocks: List<StockQuoteBean>) {
        // 初始行情列表
        val params = stocks.filter {
            // Stocks lacking either field are dropped; if none remain, the method returns before
            // any request and nothing is emitted.
            !it.securityCode.isNullOrEmpty() && !it.dataType.isNullOrEmpty()
        }.map { stock ->
            mapOf(
                "securityCode" to stock.securityCode,
                "dataType" to stock.dataType,
            )
        }
        if (params.isEmpty()) return
        val resultResponse = queryGexListQuoteData(params)
        if (resultResponse is Result.Success) {
            simpleQuoteFlowSource.emit(resultResponse.value)
        } else if (resultResponse is Result.Failure) {
            resultResponse.error
        }
    }

    // GEX数据
    @SuspendInterop.Disabled
    suspend fun getGexAssistantListWithType(listType: GexAssistantListType) {
        // Each branch hands the loader a callback that launches a new coroutine to emit, since the
        // callbacks are not suspend. HotList and FinancialChanceList wait here for the response;
        // WatchList returns at once because getGexAssistantWatchList launches its own coroutine.
        // Any other type is ignored.
        when (listType) {
            // 热点
            GexAssistantListType.HotList -> {
                getGexAssistantHotList { hotList ->
                    launchWithDefaults { launchHotList(hotList) }
                }
            }

            // 自选
            GexAssistantListType.WatchList -> {
                getGexAssistantWatchList { list ->
                    launchWithDefaults { launchWatchList(list) }
                }
            }

            // 智能发现
            GexAssistantListType.FinancialChanceList -> {
                getGexAssistantFinancialChanceList { list ->
                    launchWithDefaults { launchFinancialChanceList(list) }
                }
            }

            else -> {}
        }
    }

    // 股票m指标请求数据
    val gexSimpleChartFlow: SharedFlow<GexDataBean?>
        get() = _simpleChartFlow

    val gexSimpleQuoteFlow: SharedFlow<List<StockSimpleQuoteBean>>
        get() = _simpleQuoteFlow

    val requestFailureFlow: SharedFlow<GexAssistantListType>
        get() = _requestFailureFlow

    /**
     * Each query wraps a request in Result.requestNotNull with HsNetworkException as the failure
     * type; the loaders above branch on Success and Failure.
     */
    suspend fun queryGexAssistantFinancialChanceList(): Result<GexAssistantFinancialChanceListBean, HsNetworkException> =
        Result.requestNotNull {
            GexAssistantService.queryGexAssistantFinancialChanceList()
        }

    suspend fun queryGexAssistantHotList(): Result<List<StockQuoteBean>, HsNetworkException> =
        Result.requestNotNull {
            // The package-qualified name selects the top-level function; an unqualified call would
            // resolve to this member of the same name and recurse.
            com.hs.kmp.biz.quote.option.gex.queryGexAssistantHotList()
        }

    suspend fun queryGexChartSimpleData(
        securityCode: String?,
        dataType: String?,
    ): Result<GexDataBean, HsNetworkException> =
        Result.requestNotNull {
            // Null codes are passed as empty strings.
            gexChartSimpleDataQuery(securityCode.orEmpty(), dataType.orEmpty())
        }

    suspend fun queryGexListQuoteData(
        stocks: List<Map<String, String?>>?,
    ): Result<List<StockSimpleQuoteBean>, HsNetworkException> =
        Result.requestNotNull {
            // Qualified for the same reason as queryGexAssistantHotList, to reach the top-level
            // function instead of this member.
            com.hs.kmp.biz.quote.option.gex.queryGexListQuoteData(stocks)
        }


    private suspend fun launchHotList(data: List<StockQuoteBean>) {
        listFlowSource.emit(GexAssistantListFlowData(GexAssistantListType.HotList, data))
    }

    private suspend fun launchWatchList(data: List<StockSimpleQuoteBean>) {
        listFlowSource.emit(GexAssistantListFlowData(GexAssistantListType.WatchList, data))
    }

    /**
     * Only the bean's securityCodes reach the flow; its other fields are not emitted.
     */
    private suspend fun launchFinancialChanceList(data: GexAssistantFinancialChanceListBean) {
        listFlowSource.emit(
            GexAssistantListFlowData(
                GexAssistantListType.FinancialChanceList,
                data.securityCodes
            )
        )
    }

    /**
     * A configuration lambda for DcApiConfig. true enables the cache with CACHE_SERVER reading,
     * false disables it and reads only from the server. Both set the dispatcher to
     * defaultDispatcher().
     */
    class FinancialChanceConfigurer(private val shouldUseCache: Boolean) : (DcApiConfig) -> Unit {
        override fun invoke(p1: DcApiConfig) {
            p1.apply {
                if (shouldUseCache) {
                    enabled = true
                    readStrategy = DcReadStrategyType.CACHE_SERVER
                } else {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                dispatcher = defaultDispatcher()
            }
        }
    }

    /**
     * Adapts a DcCallBack to lambdas. Cached and server data are both reduced to entries whose
     * totalMarketCap parses as a float, then sorted by it descending. For caps "300", "abc", "120"
     * the callback gets 300 then 120. Null data is passed on as null.
     */
    protected class FilteredListCallback(
        private val successCallback: ((List<StockSimpleQuoteBean>?) -> Unit)?,
        private val failureCallback: ((code: String, msg: String) -> Unit)?
    ) : DcCallBack<List<StockSimpleQuoteBean>?> {

        override fun onCache(data: List<StockSimpleQuoteBean>?) {
            successCallback?.invoke(
                data?.filter {
                    // toFloatOrNull already rejects empty text, so the isNullOrEmpty test only
                    // short-circuits the parse.
                    !it.totalMarketCap.isNullOrEmpty() && it.totalMarketCap?.toFloatOrNull() != null
                }?.sortedWith(MarketCapDescComparator())
            )
        }

        override fun onSuccess(data: List<StockSimpleQuoteBean>?) {
            successCallback?.invoke(
                data?.filter {
                    !it.totalMarketCap.isNullOrEmpty() && it.totalMarketCap?.toFloatOrNull() != null
                }?.sortedWith(MarketCapParsedDescComparator())
            )
        }

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }

        // 按总市值降序
        private class MarketCapDescComparator : Comparator<StockSimpleQuoteBean> {
            /**
             * Passing o2 before o1 to compareValues reverses the natural order: for 5 and 8,
             * compareValues(8, 5) is positive, so 8 comes first.
             */
            override fun compare(o1: StockSimpleQuoteBean, o2: StockSimpleQuoteBean): Int {
                val market2 = o2.totalMarketCap?.toFloatOrNull()
                val market1 = o1.totalMarketCap?.toFloatOrNull()
                return compareValues(market2, market1)
            }
        }

        // 按总市值降序（直接解析数值）
        private class MarketCapParsedDescComparator : Comparator<StockSimpleQuoteBean> {
            override fun compare(o1: StockSimpleQuoteBean, o2: StockSimpleQuoteBean): Int {
                // toFloat would throw on unparsable text; the filter in onSuccess lets only
                // parsable caps reach this comparator.
                val market2 = o2.totalMarketCap?.toFloat()
                val market1 = o1.totalMarketCap?.toFloat()
                return compareValues(market2, market1)
            }
        }
    }

    // 按 turnOver 降序，无法解析时视为 0
    private class TurnOverComparator : Comparator<StockSimpleQuoteBean> {
        /**
         * A null or unparsable turnover counts as 0. So "12.5", null, "3" sort as 12.5, 3, then
         * the null entry.
         */
        override fun compare(o1: StockSimpleQuoteBean, o2: StockSimpleQuoteBean): Int {
            val turn2 = o2.turnOver?.toFloatOrNull() ?: 0.0f
            val turn1 = o1.turnOver?.toFloatOrNull() ?: 0.0f
            return compareValues(turn2, turn1)
        }
    }

    /**
     * 获取自选列表
     */
    fun getGexAssistantWatchList(callback: ((List<StockSimpleQuoteBean>) -> Unit)?) {
        // Work runs in a launched coroutine, so this returns immediately and the callback fires
        // from that coroutine later.
        launchWithDefaults {
            val watchlistService = WatchlistService()
            watchlistService.initWithCombination()

            // An empty member ID falls back to the fixed cache key "test".
            val memberID = HSUserManager.memberID.ifEmpty { null } ?: "test"
            watchlistService.setCacheKey(memberID)
            // The local watchlist cache is enabled only for a logged-in user.
            watchlistService.setLocalCacheEnabled(HSLoginStatus.isLoggedIn())
            watchlistService.fetchWatchlist(false)

            // Reads the stocks at index 0 and keeps only those whose dataType DataTypeGrayChecker
            // allows.
            val stockData = watchlistService.getStocksByIndex("0".toInt())?.filter {
                DataTypeGrayChecker.shouldShowForDataType(it.dataType)
            }

            // An empty or missing list yields an empty callback without any quote request.
            if (stockData.isNullOrEmpty()) {
                callback?.invoke(emptyList())
                return@launchWithDefaults
            }

            // details arrive already filtered and sorted by market cap, so take(10) keeps the ten
            // largest caps before they are reordered by turnover. Under CACHE_SERVER this callback
            // may run once for cached data and again for server data.
            fetchQuoteDetails(
                stockData,
                callback = { details ->
                    // 取前 10 条后按 turnOver 降序
                    val topTenDesc = (details?.take(10)?.sortedWith(TurnOverComparator()) ?: emptyList())
                    callback?.invoke(topTenDesc)
                },
                failCallback = { _, _ ->
                    launchWithDefaults vm1@{
                        // failCallback is not a suspend function, so the emit is launched, and it
                        // is skipped when nothing collects the failure flow.
                        if (typeFlowSource.subscriptionCount.value <= 0) return@vm1
                        typeFlowSource.emit(GexAssistantListType.WatchList)
                    }
                }
            )
        }
    }
}
