/*
 * Loads a paged order list for the current exchangeType, using one of two back ends depending on
 * whether that type counts as futures. loadData, onRefresh and onLoadMore pass load type 1, 2 or 3
 * to the futures path, which pages with a startIndex cursor, or to the other path, which pages
 * with the last item's queryParamStr. Both paths end in postOrderList, which fills in data types,
 * copies cached prices from quotationMap and publishes the result to orderListLD. quotationMap is
 * supplied by setStockLastPrice, and each response updates lastPage.
 */
package com.dordevo.trade.order.orderlist.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.basefragment.PullLoadPageVM
import com.dordevo.trade.common.bean.fillEntrustOrderDataType
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.futures.bean.EntrustOrderBean
import com.dordevo.trade.order.orderlist.ui.adapter.OrderListAdapter
import com.draledor.common.config.QuotesConfig
import com.draledor.stock.ext.request
import com.draledor.stock.ext.requestKMP
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.viewmodel.InitLoadVM
import api2.TradeApiFactory
import common.json.JsonParser
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class OrderListVM(application: Application) : PullLoadPageVM(application) {
    var exchangeType: String? = null
        set(value) {
            field = value
            value?.let { mutableExchangeTypeLD.setValueNotSame(it) }
        }
    var pageIndex: Int? = null
    /**
     * Quotes keyed by stock code. They are replaced only through setStockLastPrice and read
     * whenever a list is priced.
     */
    private var quotationMap: Map<String, StockQuotesDto>? = null
    private var lastPage = false
    /**
     * Job of the in-flight non-futures request. It is set in onStart and cancelled before the next
     * query starts.
     */
    private var loadJob: Job? = null


    var mergeOrderStatus: String = "1"
    // 记录上次分页请求的开始参数
    protected var startIndex = "0"
    protected val mutableOrderListLD = MutableLiveData<List<EntrustOrderNewBean>>()
    val orderListLD: LiveData<List<EntrustOrderNewBean>> = mutableOrderListLD
    private val mutableExchangeTypeLD = MutableLiveData<String>()
    val exchangeTypeChangedLD: LiveData<String> = mutableExchangeTypeLD

    /**
     * Every futures list request is registered under this one fixed key.
     */
    private fun registerDisposable(disposable: Disposable) {
        addSingleDisposable(disposable, "futuresRealEntrustList")
    }

    private fun handleEntrustPage(result: EntrustOrderBean) {
        handleFuturesOrderList(result.list, true)
    }

    private fun handleLastPage(result: EntrustOrderBean): Boolean {
        // The server flag wins when present. Otherwise the size decides: with a null flag, 12
        // items means last page and 20 items does not.
        lastPage = result.lastPage ?: ((result.list?.size ?: 0) < PAGE_SIZE)
        return lastPage
    }

    private fun isEmptyResult(loadType: Int, result: EntrustOrderBean): Boolean {
        // Load type 3 is load-more, so an empty page there is not reported as no data.
        return loadType != 3 && result.list.isNullOrEmpty()
    }

    private fun findLastPrice(stock: EntrustOrderNewBean): String? {
        stock.stockCode?.let {
            return quotationMap?.get(it)?.lastPrice
        }
        return null
    }

    /**
     * 处理期货委托订单列表
     */
    protected fun handleFuturesOrderList(list: List<EntrustOrderNewBean>?, updateLastPrice: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!list.isNullOrEmpty()) {
                // The cursor comes from the last raw item, before invalid items are filtered out.
                // A null index becomes "".
                startIndex = list.last().index ?: ""
            }
            // Items whose isValid is "0" are dropped from the display.
            val newList = list?.filter { it.isValid != "0" }
            newList.fillEntrustOrderDataType(exchangeType)
            if(updateLastPrice){
                updateLastPrices(newList)
            }
            postOrderList(newList)
        }
    }

    /**
     * 统一处理订单列表初始化
     */
    protected fun postOrderList(orderList: List<EntrustOrderNewBean>?) {
        viewModelScope.launch(Dispatchers.IO) {
            orderList.fillEntrustOrderDataType(exchangeType)
            orderList?.forEach {
                val dto: StockQuotesDto? = quotationMap?.get(it.stockCode)
                if (dto != null) {
                    it.lastPrice = dto.lastPrice
                }
            }
            // Posts a fresh mutable copy, so observers receive a new list object.
            mutableOrderListLD.setValueAnyway(orderList?.toMutableList())
        }
    }

    private fun onQuerySuccess(queryResult: String?) {
        val list = JsonParser.parseArray(queryResult, EntrustOrderNewBean::class.java)
        postOrderList(list)
        if (list!!.isNotEmpty()) {
            // The last item's queryParamStr is sent as queryParamStr in the next page request.
            setPageParam(list.last().queryParamStr)
        }
    }

    private fun updateLastPageByString(result: String?): Boolean {
        // Decided only by count: fewer than PAGE_SIZE parsed items marks the last page.
        lastPage = JsonParser.parseArray(result, EntrustOrderNewBean::class.java).size < PAGE_SIZE
        return lastPage
    }

    private fun isLoadEnd(result: String?): Boolean {
        return getLoadType() != 3 && JsonParser.parseArray(result, EntrustOrderNewBean::class.java).isNullOrEmpty()
    }

    private fun queryRealEntrustList(isRefresh: Boolean?) {
        applyLoadTypeByRefresh(isRefresh)
        // Without an opened crypto account, no request is made for this exchange type, although
        // the load type has already been applied.
        if (exchangeType.isCryptoHbl() && !HSAccountManager.isOpenAccount(StatusType.CRYPTO)) {
            //数字货币判断登录
            return
        }
        // Cancels any earlier non-futures request so that only the latest query is still running.
        loadJob?.cancel()
        loadJob = null
        requestKMP(viewModelScope,
            requestGo = {
                val paramMap = mutableMapOf<String, Any>(
                    "queryParamStr" to (getPageParam() ?: ""),
                    "exchangeType" to (exchangeType ?: ""),
                    "queryCount" to PAGE_SIZE.toString(),
                    "mergeOrderStatus" to mergeOrderStatus,
                    "combineVersion" to 1,
                    "apiVersion" to 1,
                )
                OrderHelper.getBizTypesByExchange(exchangeType)?.let {
                    // bizTypes is sent only when the helper returns a value for this exchange
                    // type.
                    paramMap["bizTypes"] = it
                }
                orderApi.requestQueryOrderList(paramMap)
            },
            onStart = { loadJob = it },
            onResult = { queryResult: String? -> onQuerySuccess(queryResult) },
            loadType = getLoadType(),
            pageSize =  PAGE_SIZE,
            doInBackground = { result: String? ->
                val list = JsonParser.parseArray(result, EntrustOrderNewBean::class.java)
                updateLastPrices(list)
            },
            lastDecide = { result: String? -> updateLastPageByString(result) },
            noDataDecide = { result: String? -> isLoadEnd(result) }
        )
    }

    /**
     * 加载期货委托订单列表
     * @param loadType 加载类型
     * @param filterOrderStatus 订单状态过滤条件
     */
    protected fun loadFuturesEntrustList(loadType: Int, filterOrderStatus: String? = mergeOrderStatus) {
        // The futures path needs an open futures account and a local trade login. Otherwise it
        // posts an empty list and load status 4.
        if (TransAccountManager.isFuturesOpen() && TradeLoginHelper.isLoginLocally()) {
            setLoadType(loadType)
            // 如果不是加载更多，则重置分页开始参数
            if (loadType != 3) {
                // Initial load and refresh restart from "0". Load-more keeps the cursor that
                // handleFuturesOrderList saved from the previous page.
                startIndex = "0"
            }
            request(
                TradeApiFactory.futuresApi()
                    .futuresRealEntrustList(startIndex, PAGE_SIZE, filterOrderStatus),
                onStart = { registerDisposable(it) },
                onResultCallback = { handleEntrustPage(it) },
                loadType = loadType,
                lastDecide = { handleLastPage(it) },
                noDataDecide = { isEmptyResult(loadType, it) }
            )
        } else {
            postOrderList(arrayListOf())
            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(4))
        }
    }

    /**
     * True only when exchangeType is "K" and QuotesConfig.isNoRealtime is set.
     */
    fun isQuotesAvailable() = exchangeType == "K" && QuotesConfig.isNoRealtime

    fun isFutures(exchangeType: String? = this.exchangeType) = exchangeType.isFutureExchange()

    fun isLastPage(): Boolean {
        return lastPage
    }

    fun setLastPage(lastPage: Boolean) {
        this.lastPage = lastPage
    }

    protected fun updateLastPrices(stockList: List<EntrustOrderNewBean>?) {
        // Runs only for a non-null list and a non-empty map. Here an item with no code or no map
        // entry gets a null lastPrice, whereas postOrderList leaves such prices untouched.
        if (stockList?.let { quotationMap?.isNotEmpty() } == true) {
            stockList.forEach {
                it.lastPrice = findLastPrice(it)
            }
        }
    }

    /**
     * Stores the map for later list loads and pushes it to the adapter right away. Already posted
     * items are not re-priced by this method.
     */
    fun setStockLastPrice(quotationMap: Map<String, StockQuotesDto>?, adapter: OrderListAdapter) {
        this.quotationMap = quotationMap
        adapter.updateQuotes(quotationMap)
    }

    /**
     * 统一加载数据入口
     */
    override fun loadData() {
        // Both public entry points below follow the same split: initial load uses type 1, refresh
        // uses 2 and load-more uses 3 on the futures path. The other path passes null, true or
        // false instead.
        if (isFutures()) {
            loadFuturesEntrustList(1)
        } else {
            queryRealEntrustList(null)
        }
    }

    override fun onRefresh() {
        if (isFutures()) {
            loadFuturesEntrustList(2)
        } else {
            queryRealEntrustList(isRefresh = true)
        }
    }

    override fun onLoadMore() {
        if (isFutures()) {
            loadFuturesEntrustList(3)
        } else {
            queryRealEntrustList(isRefresh = false)
        }
    }

    companion object {
        /**
         * Used both as the request's page count and as the threshold for deciding the last page.
         */
        const val PAGE_SIZE = 20
    }
}
