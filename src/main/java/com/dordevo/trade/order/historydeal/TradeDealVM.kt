/*
 * Loads history deal records page by page through OrderApi and publishes each page, with a load
 * status, for a pull-to-refresh list. create stores the filters. loadData, onRefresh, onLoadMore
 * and loadInitial each pick a load type (1, 2 or 3) and a cursor. loadHistoryDeals then builds the
 * query map, calls requestQueryHistoryDeliverList on the IO dispatcher and parses the JSON into
 * HistoryDealInfo. On success, notifyLoadSuccess saves the last-page flag and the next cursor,
 * then posts a status and the data. On failure, postLoadFailure posts a status for the load type
 * and null data, and a toast is shown.
 */
package com.dordevo.trade.order.historydeal

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.orderlist.OrderApi
import com.dordevo.trade.common.bean.fillDataTypes
import com.dordevo.trade.order.historydeal.bean.HistoryDealInfo
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.viewmodel.InitLoadVM
import com.draledor.viewmodel.PullLoadVM
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TradeDealVM(application: Application) : PullLoadVM(application) {
    /**
     * Cursor sent with the next request; empty asks for the first page. loadData and onRefresh
     * reset it, while onLoadMore and loadInitial copy nextQueryParamStr into it.
     */
    var queryParamStr: String = ""
    private var exchangeType: String = ""
    /**
     * Page size sent as queryCount; nothing in this class changes it.
     */
    private var queryCount: Int = 20
    /**
     * These filters hold StringUtils2.nullCharString until create runs. loadHistoryDeals sends the
     * three code filters as empty strings while they still hold it, but sends startDate and
     * endDate unchanged.
     */
    private var startDate: String = StringUtils2.nullCharString
    private var endDate: String = StringUtils2.nullCharString
    private var stockCode: String = StringUtils2.nullCharString
    private var sequenceNo: String = StringUtils2.nullCharString
    private var stockCodeOTC: String = StringUtils2.nullCharString
    /**
     * Cursor taken from the last record of the latest successful page.
     */
    private var nextQueryParamStr: String = ""
    /**
     * Set from HistoryDealInfo.isLastPage inside the success coroutine, so it changes only after a
     * response is handled.
     */
    private var lastPage: Boolean = false
    val orderApi = OrderApi(viewModelScope)

    /**
     * Receives each parsed page, or null after a failure.
     */
    val mHistoryDealData = MutableLiveData<HistoryDealInfo>()

    override fun loadData() {
        lastPage = false
        queryParamStr = ""
        loadHistoryDeals(1)
    }

    override fun onLoadMore() {
        // Stops once the server has flagged the last page.
        if (lastPage) return
        queryParamStr = nextQueryParamStr
        loadHistoryDeals(3)
    }

    override fun onRefresh() {
        onCleared()
        lastPage = false
        queryParamStr = ""
        loadHistoryDeals(2)
    }


    fun loadInitial() {
        // Without a saved cursor this loads as type 2; otherwise it loads as type 3 from the
        // saved cursor.
        if (TextUtils.isEmpty(nextQueryParamStr)) {
            loadHistoryDeals(2)
        } else {
            queryParamStr = nextQueryParamStr
            loadHistoryDeals(3)
        }
    }

    // Posts the load status code that matches the load type (1, 2 or 3)
    private fun postLoadFailure(loadType: Int, code: String, msg: String) {
        // Any other load type posts no status but still posts null data.
        when (loadType) {
            1 -> loadStatusLiveData
                .postValue(InitLoadVM.LoadStatus(3, code, msg))

            2 -> loadStatusLiveData
                .postValue(
                    InitLoadVM.LoadStatus(
                        7,
                        code,
                        msg
                    )
                )

            3 -> loadStatusLiveData
                .postValue(
                    InitLoadVM.LoadStatus(
                        10,
                        code,
                        msg
                    )
                )
        }
        mHistoryDealData.postValue(null)
    }

    private fun notifyLoadSuccess(mLoadType: Int, info: HistoryDealInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs before anything is posted, so observers get records already filled for
            // exchangeType.
            info.data.fillDataTypes(exchangeType)
            lastPage = info.isLastPage
            val data = info.data
            // An empty page clears the cursor, so the next load-more stops once lastPage is also
            // set.
            nextQueryParamStr = if (data.isEmpty()) "" else data.last().queryParamStr ?: ""
            when (mLoadType) {
                // Initial load and refresh post 6 for an empty page and 4 otherwise.
                1, 2 ->
                    if (data.isEmpty()) {
                        loadStatusLiveData.postValue(InitLoadVM.LoadStatus(6))
                    } else {
                        loadStatusLiveData.postValue(InitLoadVM.LoadStatus(4))
                    }

                // Example: a load-more that returns 20 records with isLastPage false posts 11. The
                // same page with isLastPage true, or an empty page, posts 9.
                3 ->
                    if (data.isEmpty() || lastPage) {
                        loadStatusLiveData.postValue(
                            InitLoadVM.LoadStatus(
                                9
                            )
                        )
                    } else {
                        loadStatusLiveData.postValue(InitLoadVM.LoadStatus(11))
                    }
            }
            mHistoryDealData.postValue(info)
        }
    }

    private fun loadHistoryDeals(loadType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Filter values are read when this coroutine runs, so create has to be called before a
            // load for them to apply.
            val queries = mapOf<String, String>(
                Pair("queryParamStr", queryParamStr),
                Pair("queryCount", queryCount.toString()),
                Pair("exchangeType", exchangeType),
                Pair("startDate", startDate),
                Pair("endDate", endDate),
                Pair(
                    "stockCode",
                    if (stockCode == StringUtils2.nullCharString) "" else stockCode
                ),
                Pair(
                    "sequenceNo",
                    if (sequenceNo == StringUtils2.nullCharString) "" else sequenceNo
                ),
                Pair(
                    "stockCodeOTC",
                    if (stockCodeOTC == StringUtils2.nullCharString) "" else stockCodeOTC
                ),
                Pair("apiVersion", "1")
            )
            val result = orderApi.requestQueryHistoryDeliverList(queries)
            when (result) {
                is Result.Success -> {
                    val info =
                        JsonParser.parseObjectWithDefaults(result.value, HistoryDealInfo::class.java)
                    // A null parse result posts neither a status nor data.
                    if (info != null) {
                        notifyLoadSuccess(loadType, info)
                    }
                }

                is Result.Failure -> {
                    result.error
                }
            }
            when (result) {
                is Result.Success -> {
                    result.value
                }

                is Result.Failure -> {
                    // Posts the status for this load type, clears the data and shows the server
                    // message as a toast.
                    val ex = result.error as HSException
                    postLoadFailure(loadType, ex.code, ex.msg)
                    ToastUtil.showShortText(ex.msg)
                }
            }


        }
    }

    /**
     * Lets callers read or override the flag that onLoadMore checks before loading.
     */
    fun getLastPage(): Boolean {
        return lastPage
    }

    fun setLastPage(lastPage: Boolean) {
        this.lastPage = lastPage
    }

    /**
     * Stores the filters used by every later request; it starts no load by itself.
     */
    fun create(
        exchangeType: String,
        startDate: String,
        endDate: String,
        stockCode: String,
        sequenceNo: String,
        stockCodeOTC: String,
    ) {
        this.exchangeType = exchangeType
        this.startDate = startDate
        this.endDate = endDate
        this.stockCode = stockCode
        this.sequenceNo = sequenceNo
        this.stockCodeOTC = stockCodeOTC
    }
}
