/*
 * Pages the trade deal history for the position described by the shared PositionRecordDetailVM,
 * through an OrderApi built with viewModelScope. requestListData builds a query map from the
 * parent's exchange type, normalised dates, stock code and OTC code, then posts a loading status.
 * On the asynchronous result, it parses HistoryDealInfo, registers the page with addPage, posts a
 * loaded status and publishes the fetched page. The post* helpers turn the inherited refreshState
 * into LoadStatus values on the inherited loadStatusLiveData.
 */
package com.dordevo.trade.positions.historypositionsdetail.vm

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.trade.orderlist.OrderApi
import com.dordevo.trade.order.historydeal.bean.HistoryDealBean
import com.dordevo.trade.order.historydeal.bean.HistoryDealInfo
import com.draledor.fragment.mvvmloaddata.paging.BasePageVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.global.AppGlobals
import com.draledor.viewmodel.InitLoadVM.LoadStatus
import common.json.JsonParser

class TradeRecordListVM(private val recordDetailVM: PositionRecordDetailVM) :
    BasePageVM(AppGlobals.getApplication()) {

    private val mutableRecords = MutableLiveData<MutableList<HistoryDealBean>>()
    private val records: LiveData<MutableList<HistoryDealBean>> = mutableRecords

    val historyDealBeansLD: LiveData<MutableList<HistoryDealBean>> get() = records

    val orderApi: OrderApi = OrderApi(this.viewModelScope)

    private fun postLoadState(state: LoadStatus) {
        // Sets the value directly on the main thread and uses postValue from any other thread,
        // because LiveData.setValue is only allowed on the main thread.
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            loadStatusLiveData?.value = state
        } else {
            loadStatusLiveData?.postValue(state)
        }
    }

    private fun postErrorState(errorCode: String?, errorMsg: String?) {
        if (loadStatusLiveData != null) {
            // refreshState chooses the status for the kind of load in progress. Values outside 0
            // to 3 post nothing.
            when (refreshState) {
                0 -> {
                    postLoadState(LoadStatus(-3))
                }

                1 -> {
                    postLoadState(LoadStatus(3, false, false, errorCode, errorMsg))
                }

                2 -> {
                    postLoadState(LoadStatus(7, errorCode, errorMsg))
                }

                3 -> {
                    postLoadState(LoadStatus(10, errorCode, errorMsg))
                }
            }
        }
    }

    private fun postLoadedState(isNoData: Boolean, isNoMoreData: Boolean) {
        if (loadStatusLiveData != null) {
            when (refreshState) {
                0 -> {
                    postLoadState(LoadStatus(-2))
                }

                1 -> {
                    postLoadState(LoadStatus(2, false, false))
                }

                2 -> {
                    postLoadState(LoadStatus(6))
                }

                3 -> {
                    postLoadState(LoadStatus(9))
                }
            }
            // With refreshState 0, only the first status is posted. Otherwise a second status
            // follows: status 4 when isNoData is true, or else status 2, preceded by status 11
            // when isNoMoreData is true, so observers see 11 and then 2.
            if (refreshState != 0) {
                if (isNoData) {
                    postLoadState(LoadStatus(4, false, false))
                } else {
                    if (isNoMoreData) {
                        postLoadState(LoadStatus(11, false, false))
                    }
                    postLoadState(LoadStatus(2, false, false))
                }
            }
        }
    }

    private fun postLoadingState() {
        if (loadStatusLiveData != null) {
            when (refreshState) {
                0 -> {
                    postLoadState(LoadStatus(-1))
                }

                1 -> {
                    postLoadState(LoadStatus(1, false, false))
                }

                2 -> {
                    postLoadState(LoadStatus(5))
                }

                3 -> {
                    postLoadState(LoadStatus(8))
                }
            }
        }
    }

    override fun requestListData(pageNo: String, pageSize: Int) {
        // A blank page number becomes "0", so the query always carries a page value.
        val realPage = if (pageNo.isBlank()) {
            "0"
        } else {
            pageNo
        }
        // ot holds the parent's OTC code, or an empty string when that code is null or blank.
        val ot =
            if (recordDetailVM.otcCode.isNullOrBlank()) "" else recordDetailVM.otcCode ?: ""
        val map = mapOf<String, String>(
            "queryParamStr" to realPage, //分页-页
            "queryCount" to pageSize.toString(), //分页-每页数量
            "exchangeType" to (recordDetailVM.exchangeType ?: ""),
            "startDate" to (recordDetailVM.startDate ?: ""),
            "endDate" to (recordDetailVM.endDate ?: ""),
            "stockCode" to (recordDetailVM.stockCode ?: ""),
            "apiVersion" to "1",
            "stockCodeOTC" to ot
        )
        // The loading status is posted before the request starts, chosen by the current
        // refreshState.
        postLoadingState()
        // On success, the response JSON is parsed into HistoryDealInfo. isNoData can only be true
        // for a request that is not load-more and whose data list is null or empty. addPage runs
        // before postLoadedState, and the fetched page alone is then set as the new list value. On
        // failure, the error's code and message go to postErrorState, both null if the error
        // itself is null.
        orderApi.asyncQueryHistoryDeliverList(
            map,
            success = {
                var isNoData = false
                val historyDealInfo =
                    JsonParser.parseObjectWithDefaults(it, HistoryDealInfo::class.java)
                if (!isLoadingMore()) {
                    //第一页
                    isNoData = historyDealInfo.data.isNullOrEmpty()
                }
                addPage(historyDealInfo.data)
                postLoadedState(isNoData, historyDealInfo.isLastPage)

                mutableRecords.setValueAnyway(historyDealInfo.data)
            },
            failed = {
                postErrorState(it?.code, it?.msg)
            }
        )
    }

    /**
     * Overrides the base default page size with 3.
     */
    override val defaultPageSize: Int
        get() = 3
}
