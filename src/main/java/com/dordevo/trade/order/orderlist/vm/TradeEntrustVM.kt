/*
 * Loads the order-history list a page at a time through OrderApi and publishes rows and load
 * status as LiveData. loadData and onRefresh clear the cursor and fetch the first page, and
 * onLoadMore sends the saved cursor to get the next one. Each reply is parsed, then
 * deliverLoadSuccess updates reachedEnd and lastQueryParam, which the paging methods read. create
 * should run before any load so the exchange, date and stock filters are set.
 */
package com.dordevo.trade.order.orderlist.vm

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.onFailure
import com.github.kittinunf.result.onSuccess
import com.hs.kmp.biz.trade.orderlist.OrderApi
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.bean.fillEntrustOrderDataType
import com.dordevo.trade.common.utils.isUsExchange
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.viewmodel.InitLoadVM
import com.draledor.viewmodel.PullLoadVM
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TradeEntrustVM(application: Application) : PullLoadVM(application) {

    var orderApi: OrderApi = OrderApi(viewModelScope)

    var mHistoryData = MutableLiveData<List<EntrustOrderNewBean>>()
    var queryParamStr = ""
    private var exchangeType= ""
    /**
     * Also decides reachedEnd: a page with fewer rows than this is treated as the last one.
     */
    private var pageSize : Int = 20 //设置每次查询请求返回的最大条数
    private var startDate = StringUtils2.nullCharString
    private var endDate = StringUtils2.nullCharString
    private var stockCode = StringUtils2.nullCharString
    var reachedEnd = false
    private var lastQueryParam = ""

    /**
     * Initial load, sent as loadType 1.
     */
    override fun loadData() {
        reachedEnd = false
        queryParamStr = ""
        queryOrders(1)
    }

    /**
     * Load-more, sent as loadType 3, using the cursor saved from the previous page.
     */
    override fun onLoadMore() {
        if (reachedEnd) {
            // 防止重复调用最后一页
            return
        }
        queryParamStr = lastQueryParam
        queryOrders(3)
    }

    /**
     * Refresh, sent as loadType 2, starting again from an empty cursor.
     */
    override fun onRefresh() {
        onCleared()
        reachedEnd = false
        queryParamStr = ""
        queryOrders(2)
    }

    /**
     * loadType is 1 for the initial load, 2 for refresh and 3 for load-more, and it picks which
     * status value is posted.
     */
    private fun queryOrders(loadType: Int) {

        // 查询委托
        viewModelScope.launch {
            // The map is built inside the coroutine, so it reads the fields as they are when the
            // coroutine runs.
            val paramJson = mapOf(
                "queryParamStr" to queryParamStr, // 控制分页
                "queryCount" to pageSize.toString(), // 查询条数
                "exchangeType" to exchangeType,
                "startDate" to startDate, // 开始时间
                "endDate" to endDate, // 结束时间
                "stockCode" to stockCode,// 股票代码过滤
                "status" to "", // 委托状态
                "useEST" to (if (exchangeType.isUsExchange()) "1" else "0"),
                "combineVersion" to 1,
                "apiVersion" to 1
            )

            orderApi.requestHistoryOrderList(paramJson)
                .onSuccess {
                    val dataList = JsonParser.parseArray(it, EntrustOrderNewBean::class.java)!!
                    deliverLoadSuccess(loadType, dataList)
                }
                .onFailure {
                    postLoadError(loadType, it.code, it.msg)
                    ToastUtil.showShortText(it.msg)
                }
        }
    }

    private fun deliverLoadSuccess(loadType: Int, dataList: MutableList<EntrustOrderNewBean>) {
        // Runs on the IO dispatcher, so both LiveData updates use postValue.
        viewModelScope.launch(Dispatchers.IO) {
            dataList.fillEntrustOrderDataType(exchangeType)
            // With pageSize 20, 13 rows sets reachedEnd to true. Exactly 20 rows sets it to false,
            // so one more load-more is sent and may come back empty.
            reachedEnd = (dataList.size < pageSize)
            // The last row's queryParamStr is the cursor for the next page. An empty result leaves
            // it "", so onLoadMore then returns early.
            lastQueryParam = dataList.lastOrNull()?.queryParamStr ?: ""
            when (loadType) {
                1, 2 -> {
                    if (dataList.isEmpty()) {
                        loadStatusLiveData.postValue(InitLoadVM.LoadStatus(6))
                    } else {
                        loadStatusLiveData.postValue(InitLoadVM.LoadStatus(4))
                    }
                }
                3 -> {
                    // A short load-more page still posts status 9, and its rows are still
                    // published below.
                    if (dataList.isEmpty() || reachedEnd) {
                        loadStatusLiveData.postValue(InitLoadVM.LoadStatus(9))
                    } else {
                        loadStatusLiveData.postValue(InitLoadVM.LoadStatus(11))
                    }
                }
            }
            this@TradeEntrustVM.mHistoryData.postValue(dataList)
        }
    }

    private fun postLoadError(loadType: Int, code: String?, msg: String?) {
        when (loadType) {
            1 -> {
                loadStatusLiveData.postValue(InitLoadVM.LoadStatus(3, code, msg))
            }
            2 -> {
                loadStatusLiveData.postValue(InitLoadVM.LoadStatus(7, code, msg))
            }
            3 -> {
                loadStatusLiveData.postValue(InitLoadVM.LoadStatus(10, code, msg))
            }
        }
        // Observers get null on failure and must handle it.
        mHistoryData.postValue(null)
    }

    /**
     * Retries from the saved cursor. With no cursor it falls back to a refresh (loadType 2),
     * otherwise it repeats the load-more (loadType 3).
     */
    fun reloadHistory() {
        queryParamStr = lastQueryParam
        if (TextUtils.isEmpty(lastQueryParam)) {
            queryOrders(2)
        } else {
            queryOrders(3)
        }
    }

    fun create(exchangeType: String, startDate: String, endDate : String,stockCode: String){
        this.exchangeType = exchangeType
        this.startDate = startDate
        this.endDate = endDate
        this.stockCode = stockCode
    }



}
