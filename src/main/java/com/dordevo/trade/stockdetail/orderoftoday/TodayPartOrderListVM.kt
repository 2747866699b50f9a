/*
 * Loads a short list of today's orders for one instrument and publishes it through LiveData. Each
 * load goes to one of three query strategies chosen by the current exchange type: futures, stock,
 * or crypto. Each strategy asks the server for 6 rows, shows at most 5, and keeps a paging cursor
 * for later loads. Before an order list is posted, it is enriched with last prices from a
 * quotation map supplied from outside. The exchange type is also passed to a LiveData when it
 * changes.
 */
package com.dordevo.trade.stockdetail.orderoftoday

import android.app.Application
import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.basefragment.PullLoadPageVM
import com.dordevo.trade.common.bean.fillEntrustOrderDataType
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.dordevo.trade.stockdetail.positions.PositionLoader
import com.draledor.stock.ext.request
import com.draledor.stock.ext.requestKMP
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.viewmodel.InitLoadVM
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class TodayPartOrderListVM(application: Application) : PullLoadPageVM(application) {

    companion object

    private var loadJob: Job? = null

    /**
     * Strategies keyed by exchange type. The empty key is the default stock strategy, and the
     * dataQuery getter relies on it always being present.
     */
    protected val dataQueries = ArrayMap<String, PositionLoader>()

    init {
        dataQueries["F"] = FuturesDataQuery()
        dataQueries[""] = StockDataQuery()
        dataQueries[ExchangeType.CRYPTO_HBL.code] = CryptoDataQuery()
    }

    // 按交易所类型选择查询，没有对应的则用股票查询
    protected val dataQuery: PositionLoader
        get() = dataQueries[exchangeType ?: ""] ?: dataQueries[""]!!

    /**
     * Paging cursor used only by the futures query. It is reset to "0" on any non-load-more call
     * and otherwise holds the index of the last row returned.
     */
    protected var startIndex: String = "0"


    /**
     * Paging cursor for the stock and crypto queries. It is reset to "1" on loadType 1 or 2 and
     * advanced to the last returned order's queryParamStr.
     */
    var queryParamStr2: String? = "1"

    private var quotationMap: Map<String, StockQuotesDto>? = null

    /**
     * Stores the quotation map for use by applyQuotes. Prices are only filled in if this is called
     * before a load's response arrives.
     */
    fun updateQuotationMap(quotationMap: Map<String, StockQuotesDto>?) {
        this.quotationMap = quotationMap
    }

    val orderListLD: LiveData<List<EntrustOrderNewBean>> get() = mutableOrderListLD
    val exchangeTypeChangedLD: LiveData<String?> get() = exchangeTypeLD

    /**
     * Set by lastDecide. It is true when the server returned more than the 5 rows shown; for
     * example, 6 rows returned gives true, 3 gives false.
     */
    var hasMore : Boolean = false
    var lastPage : Boolean = false

    /**
     * Sent as mergeOrderStatus by all three queries.
     */
    var mergeOrderStatus : String = "1"

    /**
     * Required by every query. A null value makes loadData return without a request, and the
     * crypto query also rejects an empty value.
     */
    var stockCode :MutableLiveData<String> = MutableLiveData()

    /**
     * Only read by the futures query, where it is forwarded to the request.
     */
    var dataType :MutableLiveData<String> = MutableLiveData()


    /**
     * Overwrites each order's lastPrice with the quote found under its stock code. An order with a
     * null code is looked up under "". Orders with no quote keep their price. Nothing happens when
     * the list or the map is null or empty.
     */
    private fun applyQuotes(stockList: List<EntrustOrderNewBean>?) {
        if (stockList == null) return
        val map = quotationMap ?: return
        if (map.isEmpty()) return
        for (entrustOrderBean in stockList) {
            val stockCode: String = entrustOrderBean.stockCode ?: ""
            val bean: StockQuotesDto? = map[stockCode]
            if (bean != null) {
                entrustOrderBean.lastPrice = bean.lastPrice
            }
        }
    }

    /**
     * The setter mirrors every assignment into exchangeTypeLD. This also changes which strategy
     * dataQuery returns on the next load.
     */
    var exchangeType: String? = null
        set(value) {
            field = value
            exchangeTypeLD.setValueNotSame(value)
        }

    /**
     * Runs on the IO dispatcher. It tags the orders with a data type for the current exchange type
     * and then publishes a new mutable copy of the list.
     */
    protected fun postOrderList(orderList: List<EntrustOrderNewBean>?) {
        viewModelScope.launch(Dispatchers.IO){
            orderList.fillEntrustOrderDataType(exchangeType)
            mutableOrderListLD.setValueAnyway(orderList?.toMutableList())
        }
    }


    protected val mutableOrderListLD = MutableLiveData<List<EntrustOrderNewBean>>()
    private val exchangeTypeLD = MutableLiveData<String?>()


    /**
     * The three load entry points map to loadType 1 (initial), 2 (refresh) and 3 (load more). This
     * number decides whether the paging cursors are reset.
     */
    override fun loadData() {
        dataQuery.loadData(1)
    }

    override fun onRefresh() {
        dataQuery.loadData(2)
    }

    override fun onLoadMore() {
        dataQuery.loadData(3)
    }



    /**
     * 期货下单查询
     *
     */
    inner class FuturesDataQuery : PositionLoader{

        override fun loadData(loadType: Int) {
            // When futures trading is not open, an empty list and a load status are published and
            // no request is made. In that case setLoadType is not called.
            if (!TransAccountManager.isFuturesOpen()) {
                postOrderList(ArrayList())
                loadStatusLiveData.setValueAnyway(
                    InitLoadVM.LoadStatus(4)
                )
                return
            }

            setLoadType(loadType)
            if (loadType != 3) {
                startIndex = "0"
            }
            val api = TradeApiFactory.futuresApi()
            // Checked after the cursor reset, so a null code still resets startIndex.
            val code =  stockCode.value ?: return
            val dataType = dataType.value
            val observable = api.futuresRealEntrustList(
                startIndex, 6, mergeOrderStatus
                , code,dataType)
            // Six rows are requested but only the first 5 are posted. The cursor still comes from
            // the last row of the full list, so the next page begins after every returned row.
            request(observable, {
                addSingleDisposable(it, "futuresRealEntrustList")
            }, onResultCallback = { bean ->
                bean.list?.let { list ->
                    postOrderList(list.subList(0, list.size.coerceAtMost(5)))//展示的数量受限
                    list.takeIf { it.isNotEmpty() }?.let {
                        startIndex = it.last().index ?: ""
                    }
                }
            },
                loadType = loadType,
                doInBackground = { bean ->
                    applyQuotes(bean.list)
                },
                lastDecide = {
                    val size = it.list?.size ?: 0
                    hasMore = size > 5
                    lastPage = it.lastPage ?: (size < 6)
                    false
                },
                noDataDecide = {
                    loadType != 3 && it.list.isNullOrEmpty()
                }
            )
        }
    }


    /**
     * 获取股票成交下单信息
     */
    inner class StockDataQuery :PositionLoader{

        /**
         * Restarting the cursor on initial load or refresh means the request fetches the first
         * page again.
         */
        override fun loadData(loadType: Int) {
            if (loadType == 1 || loadType == 2) {
                queryParamStr2 = "1"
            }
            // Cancels any request still in flight. This stops an older response from posting its
            // list or moving queryParamStr2 after a newer load has started.
            if(null!=loadJob){
                loadJob?.cancel()
                loadJob = null
            }
            if (stockCode.value == null) return
            requestKMP(
                viewModelScope,
                requestGo = {
                    //公参
                    val getParamsMap = mapOf<String, Any>(
                        "queryParamStr" to (queryParamStr2 ?: ""),
                        "queryCount" to "6",
                        "exchangeType" to (exchangeType ?: ""),
                        "mergeOrderStatus" to mergeOrderStatus,
                        "apiVersion" to 1,
                        "source" to 0,
                        "stockCode" to (stockCode.value ?: "")
                    ).toMutableMap()
                    OrderHelper.getBizTypesByExchange(exchangeType)?.let { bizTypes->
                        getParamsMap["bizTypes"] = bizTypes
                    }
                    orderApi.requestStockOrderList(getParamsMap)
                },
                onStart = {
                    loadJob = it
                },
                onResult = { jsonObject ->
                    val orders: List<EntrustOrderNewBean> =
                        JsonParser.parseArray(
                            jsonObject, EntrustOrderNewBean::class.java)
                    applyQuotes(orders)
                    postOrderList(orders.subList(0, orders.size.coerceAtMost(5)))
                    if (orders.isNotEmpty()) {
                        // The cursor takes the sixth, unshown order when 6 are returned, so a
                        // later load continues after it.
                        queryParamStr2 = orders[orders.size - 1].queryParamStr
                    }
                },
                loadType = loadType,
                pageSize = 6,
                doInBackground = {
                    applyQuotes(JsonParser.parseArray(it, EntrustOrderNewBean::class.java))
                },
                lastDecide = {
                    val orderList = JsonParser.parseArray(
                        it, EntrustOrderNewBean::class.java)
                    hasMore = orderList.size > 5
                    lastPage = true
                    false
                },
                noDataDecide = { JsonParser.parseArray(it, EntrustOrderNewBean::class.java)
                    .isNullOrEmpty()}
            )
        }
    }





    /**
     * 获取加密货币订单信息
     */
    inner class CryptoDataQuery :PositionLoader {

        /**
         * Follows the same flow as the stock query, except that it calls requestQueryOrderList
         * without bizTypes or source and sends combineVersion.
         */
        override fun loadData(loadType: Int) {
            if (loadType == 1 || loadType == 2) {
                queryParamStr2 = "1"
            }
            if(null!=loadJob){
                loadJob?.cancel()
                loadJob = null
            }
            val value = stockCode.value
            // Unlike the stock query, an empty code is rejected here as well as null.
            if (value.isNullOrEmpty()) return
            requestKMP(
                viewModelScope,
                requestGo = {
                    //公参
                    val getParamsMap = mapOf(
                        "queryParamStr" to (queryParamStr2
                        ?: ""),
                        "queryCount" to "6",
                        "exchangeType" to (exchangeType ?: ""),
                        "mergeOrderStatus" to mergeOrderStatus,
                        "combineVersion" to 1,
                        "apiVersion" to 1,
                        "stockCode" to (stockCode.value ?: "")
                    )
                    orderApi.requestQueryOrderList(getParamsMap)
                },
                onStart = {
                    loadJob = it
                },
                onResult = { jsonObject ->
                    val orders: List<EntrustOrderNewBean> =
                        JsonParser.parseArray(
                            jsonObject, EntrustOrderNewBean::class.java)
                    applyQuotes(orders)
                    postOrderList(orders.subList(0, orders.size.coerceAtMost(5)))
                    if (orders.isNotEmpty()) {
                        queryParamStr2 = orders[orders.size - 1].queryParamStr
                    }
                },
                loadType = loadType,
                pageSize = 20,
                doInBackground = {
                    applyQuotes(JsonParser.parseArray(it, EntrustOrderNewBean::class.java))
                },
                lastDecide = {
                    val orderList = JsonParser.parseArray(
                        it, EntrustOrderNewBean::class.java)
                    hasMore = orderList.size > 5
                    lastPage = true
                    false
                },
                noDataDecide = { JsonParser.parseArray(it, EntrustOrderNewBean::class.java)
                    .isNullOrEmpty()}
            )
        }
    }
}
