package com.hs.kmp.biz.quote.option.gex

import co.touchlab.skie.configuration.annotations.SuspendInterop
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.GexAssistantFinancialChanceListBean
import com.hs.kmp.biz.quote.option.bean.GexAssistantListFlowData
import com.hs.kmp.biz.quote.option.bean.GexAssistantListType
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Every flow here is a MutableSharedFlow with no replay, so collectors only see values emitted
 * after they start collecting.
 */
class GexAssistantListAPI(viewModelScope: CoroutineScope? = null) : CommonVM(viewModelScope) {
    private val listFlowSource = MutableSharedFlow<GexAssistantListFlowData>()
    private val _listFlow = listFlowSource.asSharedFlow()

    private val simpleQuoteFlowSource = MutableSharedFlow<List<StockSimpleQuoteBean>>()
    private val _simpleQuoteFlow = simpleQuoteFlowSource.asSharedFlow()

    private val chartFlowSource = MutableSharedFlow<GexDataBean?>()
    private val _simpleChartFlow = chartFlowSource.asSharedFlow()

    private val typeFlowSource = MutableSharedFlow<GexAssistantListType>()
    /**
     * This flow carries the list type whose request failed and is exposed as requestFailureFlow.
     */
    private val _requestFailureFlow = typeFlowSource.asSharedFlow()

    // 通用请求体查询个股列表信息
    private fun fetchQuoteDetails(
        stockList: List<StockBaseBean>?,
        callback: ((List<StockSimpleQuoteBean>) -> Unit)?,
        failCallback: ((String?, String?) -> Unit)?,
    ) {
        // 初始行情列表
        val params = stockList?.map { stock ->
            mapOf(
                "securityCode" to (stock.securityCode ?: ""),
                "dataType" to (stock.dataType ?: ""),
            )
        } ?: emptyList()
        val urlParams:Map<String,Any> = mapOf("securityCodes" to params)
        DcInstanceHolder.getCommonData<List<StockSimpleQuoteBean>>(
            HSAppUrl.Hq,
            "/hq/querySelectionDetailByCodes",
            urlParams,
            HSRequestType.FormJson,
        ).apply {
            dcApiConfig.enabled = true
            dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            // This repeats the base URL, path, params and request type passed to getCommonData
            // above, so both must be kept in sync.
            setUrlParams(
                baseUrl = HSAppUrl.Hq,
                path = "/hq/querySelectionDetailByCodes",
                params = urlParams,
                requestType = HSRequestType.FormJson,
            )
        }
            .request(FilteredListCallback(callback, failCallback))
    }

    // 请求自选数据
    fun getGexAssistantWatchList(callback: ((List<StockSimpleQuoteBean>) -> Unit)?) {
        // This returns at once; the query and the callback run in the launched coroutine, unlike
        // the hot and financial lists, which suspend the caller.
        launchWithDefaults {
            val watchList = GexAssistantService.queryWatchList()
            fetchQuoteDetails(watchList, callback) { _, _ ->
                launchWithDefaults {
                    // A watch-list failure is emitted whether or not anything is collecting.
                    typeFlowSource.emit(GexAssistantListType.WatchList)
                }
            }
        }
    }

    // 请求财富机会数据
    suspend fun getGexAssistantFinancialChanceList(callback: ((GexAssistantFinancialChanceListBean) -> Unit)?) {
        val resultResponse = queryGexAssistantFinancialChanceList()
        if (resultResponse is Result.Success) {
            callback?.invoke(resultResponse.value!!)
        } else if (resultResponse is Result.Failure) {
            resultResponse.error
        }
        if (resultResponse is Result.Failure) {
            val error = resultResponse.error
            // A failure is only reported while requestFailureFlow has a collector.
            if (typeFlowSource.subscriptionCount.value > 0) {
                typeFlowSource.emit(GexAssistantListType.FinancialChanceList)
            }
        }
    }

    // 请求热点行情数据
    suspend fun getGexAssistantHotList(callback: ((List<StockQuoteBean>) -> Unit)?) {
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
    
    @SuspendInterop.Disabled
    suspend fun getGexAssistantListChartData(stock:StockQuoteBean) {
        val resultResponse =  queryGexChartSimpleData(stock.securityCode, stock.dataType)
        if (resultResponse is Result.Success){
            // The result is tagged with the requesting stock's code and type, because all stocks
            // share one chart flow and collectors need to match each result to its row.
            resultResponse.value?.securityCode = stock.securityCode
            resultResponse.value?.dataType = stock.dataType
            chartFlowSource.emit(resultResponse.value)
        }

        // A chart failure emits nothing, either here or on requestFailureFlow.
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
            // Unlike fetchQuoteDetails, entries missing a code or type are dropped instead of
            // being sent as empty strings.
            !it.securityCode.isNullOrEmpty() && !it.dataType.isNullOrEmpty()
        }.map { stock ->
            mapOf(
                "securityCode" to stock.securityCode,
                "dataType" to stock.dataType,
            )
        }
        // If no stock qualifies, nothing is requested and nothing is emitted.
        if (params.isEmpty()) return
        val resultResponse = queryGexListQuoteData(params)
        if (resultResponse is Result.Success) {
            // A quote failure emits nothing on any flow.
            simpleQuoteFlowSource.emit(resultResponse.value)
        } else if (resultResponse is Result.Failure) {
            resultResponse.error
        }
    }

    // GEX数据
    @SuspendInterop.Disabled
    suspend fun getGexAssistantListWithType(listType: GexAssistantListType) {
        // Each result is wrapped with its own list type, so collectors of gexAssistantListFlow can
        // tell the lists apart.
        when (listType) {
            // 热点
            GexAssistantListType.HotList -> {
                // The callback is not suspending, so the emit runs in a separately launched
                // coroutine.
                getGexAssistantHotList { hotList ->
                    launchWithDefaults {
                        listFlowSource.emit(
                            GexAssistantListFlowData(
                                listType = GexAssistantListType.HotList,
                                list = hotList,
                            ),
                        )
                    }
                }
            }

            // 自选
            GexAssistantListType.WatchList -> {
                getGexAssistantWatchList { list ->
                    launchWithDefaults {
                        listFlowSource.emit(
                            GexAssistantListFlowData(
                                listType = GexAssistantListType.WatchList,
                                list = list,
                            ),
                        )
                    }
                }
            }

            // 智能发现
            GexAssistantListType.FinancialChanceList -> {
                getGexAssistantFinancialChanceList { list ->
                    launchWithDefaults {
                        listFlowSource.emit(
                            GexAssistantListFlowData(
                                listType = GexAssistantListType.FinancialChanceList,
                                list = list,
                            ),
                        )
                    }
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

    suspend fun queryGexAssistantFinancialChanceList(): Result<GexAssistantFinancialChanceListBean, HsNetworkException> =
        Result.requestNotNull {
            GexAssistantService.queryFinancialChanceList()
        }

    suspend fun queryGexAssistantHotList(): Result<List<StockQuoteBean>, HsNetworkException> =
        Result.requestNotNull {
            GexAssistantService.queryHotList()
        }

    suspend fun queryGexChartSimpleData(
        securityCode: String?,
        dataType: String?,
    ): Result<GexDataBean, HsNetworkException> =
        Result.requestNotNull {
            GexAssistantService.queryChartSimpleData(securityCode, dataType)
        }

    suspend fun queryGexListQuoteData(
        stocks: List<Map<String, String?>>?,
    ): Result<List<StockSimpleQuoteBean>, HsNetworkException> =
        Result.requestNotNull {
            GexAssistantService.queryListQuoteData(stocks)
        }
}
