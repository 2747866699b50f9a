/*
 * Loads today's orders for one stock, page by page, and publishes them through orderListLD. The
 * load, refresh and load-more hooks all go to dataQuery, which picks a loader from dataQueries by
 * the current exchangeType. The futures loader handles "F", the crypto loader handles the
 * CRYPTO_HBL code, and the stock loader handles everything else. Each loader requests a page,
 * fills lastPrice from quotationMap, passes rows to postOrderList and stores the paging cursor.
 * The stock and crypto loaders keep the cursor in the page param, and the futures loader keeps it
 * in startIndex.
 */
package com.dordevo.trade.stockdetail.orderoftoday

import android.app.Application
import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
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
import api2.TradeApiFactory
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class TodayAllOrderListVM(application: Application) : PullLoadPageVM(application) {

    /**
     * Keyed by exchange type. The "" entry is the fallback, and the !! in dataQuery depends on
     * init registering it.
     */
    protected val dataQueries: ArrayMap<String, PositionLoader> = ArrayMap()
    var dataType: String? = null
    var stockCode: String? = null
    var mergeOrderStatus: String = "1"
    /**
     * Paging cursor used only by the futures loader. It is reset to "0" for every load type except
     * load-more (3).
     */
    protected var startIndex: String = "0"
    protected val mutableOrderListLD = MutableLiveData<List<EntrustOrderNewBean?>?>()
    val orderListLD: LiveData<List<EntrustOrderNewBean?>?> = mutableOrderListLD
    private val mutableExchangeTypeChangedLD = MutableLiveData<String?>()
    val exchangeTypeChangedLD: LiveData<String?> = mutableExchangeTypeChangedLD
    /**
     * Changing this also changes which loader dataQuery returns on the next load.
     */
    var exchangeType: String? = null
        set(value) {
            field = value
            // Every assignment is forwarded to exchangeTypeChangedLD through setValueNotSame.
            mutableExchangeTypeChangedLD.setValueNotSame(value)
        }

    init {
        dataQueries["F"] = FuturesDataQuery()
        dataQueries[""] = StockDataQuery()
        dataQueries[ExchangeType.CRYPTO_HBL.code] = CryptoDataQuery()
    }

    private var queryJob: Job? = null


    /**
     * The three hooks pass 1, 2 and 3. In the code shown, only 3 (load-more) is treated specially,
     * and only by the futures loader.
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
     * Example: null falls back to "", which gives the stock loader. An unregistered code such as
     * "XYZ" has no entry, so it also falls back to the stock loader.
     */
    protected val dataQuery: PositionLoader
        get() = dataQueries[exchangeType ?: ""] ?: dataQueries[""]!!

    private var quotationMap: Map<String, StockQuotesDto>? = null

    /**
     * Sets lastPrice in place on each order whose stockCode (null read as "") has a quote. Orders
     * without a quote keep their current lastPrice. It does nothing when the list is null or the
     * map is null or empty.
     */
    private fun fillLastPrice(stockList: List<EntrustOrderNewBean>?) {
        stockList ?: return
        (quotationMap?.takeIf { it.isNotEmpty() } ?: return).let { priceMap ->
            stockList.forEach { order ->
                priceMap[order.stockCode.orEmpty()]?.let {
                    order.lastPrice = it.lastPrice
                }
            }
        }
    }

    /**
     * Affects only fills made after this call. Rows already posted are not updated.
     */
    public fun setQuotationMap(quotationMap: Map<String, StockQuotesDto>?) {
        this.quotationMap = quotationMap
    }

    /**
     * Written by each loader's lastDecide and returned as its last-page decision. It is true when
     * a page has fewer than 20 rows, or when the futures response reports lastPage.
     */
    var isHasMore: Boolean = false

    inner class StockDataQuery : PositionLoader {
        override fun loadData(loadContentType: Int) {
            applyLoadType(loadContentType)
            // Cancels the previous stock or crypto request before starting a new one. queryJob is
            // shared by both loaders, so switching loaders also cancels the other one's pending
            // response.
            queryJob?.cancel()
            queryJob = null
            requestKMP(
                viewModelScope,
                {
                    // queryParamStr carries the cursor from the previous page, or "" on the first
                    // page. queryCount matches the pageSize of 20 used in lastDecide.
                    val queryParams = mutableMapOf<String, Any>(
                        "queryParamStr" to (getPageParam() ?: ""),
                        "queryCount" to "20",
                        "exchangeType" to (exchangeType ?: ""),
                        "mergeOrderStatus" to mergeOrderStatus,
                        "apiVersion" to 1,
                        "source" to 0,
                        "stockCode" to (stockCode ?: "")
                    )
                    // bizTypes is sent only when the helper returns a value for this exchange
                    // type.
                    OrderHelper
                        .getBizTypesByExchange(exchangeType)
                        ?.let { queryParams["bizTypes"] = it }
                    orderApi.requestStockOrderList(queryParams)
                },
                {
                    // Receives the job for this request so the next load can cancel it.
                    queryJob = it
                },
                {
                    val stockOrderBeans = JsonParser.parseArray(
                        it,
                        EntrustOrderNewBean::class.java
                    )
                    fillLastPrice(stockOrderBeans)
                    postOrderList(stockOrderBeans)
                    if (stockOrderBeans.isNotEmpty()) {
                        // The last row's queryParamStr becomes the cursor for the next page. An
                        // empty page leaves the cursor unchanged.
                        setPageParam(stockOrderBeans.last().queryParamStr)
                    }
                },
                loadType = loadContentType,
                pageSize = 20,
                doInBackground = {
                    fillLastPrice(JsonParser.parseArray(it, EntrustOrderNewBean::class.java))
                },
                lastDecide = {
                    isHasMore =
                        JsonParser.parseArray(
                            it,
                            EntrustOrderNewBean::class.java
                        ).size < 20
                    isHasMore
                }
            )
        }
    }

    //数字货币
    inner class CryptoDataQuery : PositionLoader {
        override fun loadData(loadContentType: Int) {
            applyLoadType(loadContentType)
            queryJob?.cancel()
            queryJob = null
            // With no stockCode, it returns after cancelling the pending request and sends no new
            // one. orderListLD keeps whatever it last held.
            if (stockCode.isNullOrEmpty()) {
                return
            }
            requestKMP(
                viewModelScope,
                {
                    // Unlike the stock query, this one sends combineVersion and does not send
                    // source or bizTypes.
                    orderApi.requestQueryOrderList(
                        mapOf(
                            "queryParamStr" to (getPageParam() ?: ""),
                            "queryCount" to "20",
                            "exchangeType" to (exchangeType ?: ""),
                            "mergeOrderStatus" to mergeOrderStatus,
                            "combineVersion" to 1,
                            "apiVersion" to 1,
                            "stockCode" to (stockCode ?: "")
                        )
                    )
                },
                {
                    queryJob = it
                },
                {
                    val orderList =
                        JsonParser.parseArray(it, EntrustOrderNewBean::class.java)
                    fillLastPrice(orderList)
                    postOrderList(orderList)
                    if (orderList.isNotEmpty()) {
                        setPageParam(orderList.last().queryParamStr)
                    }
                },
                loadType = loadContentType,
                pageSize = 20,
                doInBackground = {
                    fillLastPrice(JsonParser.parseArray(it, EntrustOrderNewBean::class.java))
                },
                lastDecide = {
                    isHasMore =
                        JsonParser.parseArray(
                            it,
                            EntrustOrderNewBean::class.java
                        ).size < 20
                    isHasMore
                }
            )
        }

    }


    //期货
    inner class FuturesDataQuery : PositionLoader {
        override fun loadData(loadContentType: Int) {
            // When futures access is closed, it posts an empty list and load status 4. It skips
            // applyLoadType and sends no request.
            if (!TransAccountManager.isFuturesOpen()) {
                //如果期货权限为关闭状态，直接给空的数据
                postOrderList(ArrayList())
                loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(4))
                return
            }
            applyLoadType(loadContentType)
            // Example: a load-more after a page whose last index is "57" sends "57". A refresh
            // sends "0" again.
            if (loadContentType != 3) {
                startIndex = "0"
            }
            request(
                TradeApiFactory.futuresApi().futuresRealEntrustList(
                    startIndex,
                    20,
                    mergeOrderStatus,
                    stockCode,
                    dataType
                ),
                {
                    // The futures request is tracked as a named disposable, not through queryJob,
                    // so stock and crypto loads do not cancel it.
                    addSingleDisposable(it, "futuresRealEntrustList")
                },
                {
                    // A null index on the last row sets the cursor to "".
                    postOrderList(it.list)
                    it.list?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                        startIndex = list.last().index ?: ""
                    }
                },
                loadType = loadContentType,
                doInBackground = {
                    fillLastPrice(it.list)
                },
                lastDecide = {
                    isHasMore = it.lastPage ?: ((it.list?.size ?: 0) < 20)
                    isHasMore
                },
                noDataDecide = {
                    loadContentType != 3 && (it.list?.isEmpty() ?: true)
                }
            )
        }
    }

    /**
     * Runs on the IO dispatcher. Non-null rows are passed to fillEntrustOrderDataType with the
     * current exchangeType. Then a fresh mutable copy of the original list, nulls included, is
     * published. A null input publishes null.
     */
    protected fun postOrderList(orderList: List<EntrustOrderNewBean?>?) {
        viewModelScope.launch(Dispatchers.IO) {
            orderList?.filterNotNull().fillEntrustOrderDataType(exchangeType)
            mutableOrderListLD.setValueAnyway(orderList?.toMutableList())
        }
    }


    companion object {

    }
}
