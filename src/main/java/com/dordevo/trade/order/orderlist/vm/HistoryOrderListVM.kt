/*
 * Loads the history order list page by page, taking the futures path when isFutures() is true and
 * the order API path otherwise. loadData and onRefresh first work out an expiration date and use
 * it to fill a blank date range, then load from the first row. onLoadMore appends the next page on
 * the same path without looking up the date again. Both paths ask for 20 rows. The futures path
 * pages by startIndex, and the other path pages by the queryParamStr of the last row received.
 */
package com.dordevo.trade.order.orderlist.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.utils.isUsExchange
import com.dordevo.trade.order.orderlist.bean.LastDayBean
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.draledor.common.tools.DateUtil2
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.request
import com.draledor.stock.ext.requestKMP
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.stock.ext.toFormatStr
import com.draledor.stock.tool.DateConstant
import com.draledor.viewmodel.InitLoadVM
import api2.TradeApiFactory
import common.json.JsonParser
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HistoryOrderListVM(application: Application) : OrderListVM(application) {

    /**
     * Each time the expiration date is worked out, it is posted here through setValueNotSame.
     */
    val expirationDateLiveData = MutableLiveData<Date>()

    /**
     * A blank date is filled in from the expiration date on the next load, while dates the caller
     * sets to non-blank values are kept.
     */
    var startDate: String? = ""
    var endDate: String? = ""
    var dataType: String? = null

    var stockCode: String? = ""
    var status: String = ""

    private var queryJob: Job? = null
    private var initJob: Job? = null

    private suspend fun updateExpirationDate() {
        val date = queryExpirationDate()
        // Both dates are replaced together if either one is blank, so a start date without an end
        // date is also overwritten.
        if (endDate.isNullOrBlank() || startDate.isNullOrBlank()) {
            startDate = DateConstant
                .startDateOf(date)
                .toFormatStr("yyyyMMdd")
            endDate = date.toFormatStr("yyyyMMdd")
        }
        expirationDateLiveData.setValueNotSame(date)
    }

    private suspend fun queryExpirationDate(): Date {
        if (!exchangeType.isUsExchange()) {
            return DateConstant.yesterday()
        }

        // Yesterday is used instead when the response is null, when lastDay is blank, or when
        // lastDay does not parse as yyyyMMdd.
        return TradeApiFactory.futuresApi().requestEndDate(exchangeType)
            .convertOf<LastDayBean>()
            ?.lastDay
            ?.takeIf { it.isNotBlank() }
            ?.let { DateUtil2.parseDateOrNull(it, "yyyyMMdd") }
            ?: DateConstant.yesterday()
    }

    private fun queryHistoryEntrustList(isFirst: Boolean?) {
        applyLoadTypeByRefresh(isFirst)
        // The earlier query is cancelled so that an older page cannot post its result after a
        // newer request; onStart stores the new job.
        queryJob?.cancel()
        queryJob = null
        // loadType is captured after applyLoadTypeByRefresh has updated it.
        val first = getLoadType()
        requestKMP(
            viewModelScope,
            requestGo = {
                val params = mapOf<String, Any>(
                    "queryParamStr" to (getPageParam() ?: ""),
                    "queryCount" to "20",
                    "exchangeType" to (exchangeType ?: ""),
                    "startDate" to (startDate ?: ""),
                    "endDate" to (endDate ?: ""),
                    "stockCode" to (stockCode ?: ""),
                    "status" to status,
                    "useEST" to if (exchangeType.isUsExchange()) "1" else "0",
                    "combineVersion" to 1,
                    "apiVersion" to 1
                ).toMutableMap()
                OrderHelper.getBizTypesByExchange(exchangeType)?.let {
                    // bizTypes is added only when the helper returns a value for this exchange.
                    params["bizTypes"] = it
                }
                orderApi.requestHistoryOrderList(params)
            },
            onStart = { queryJob = it },
            onResult = { result ->
                val list = JsonParser.parseArray(result, EntrustOrderNewBean::class.java)
                postOrderList(list)
                if (list!!.isNotEmpty()) {
                    // The last row's queryParamStr becomes the cursor for the next page, and an
                    // empty page leaves the earlier cursor in place.
                    setPageParam(list.last().queryParamStr)
                }
            },
            loadType = first, pageSize = 20, lastDecide = {
                setLastPage(JsonParser.parseArray(it, EntrustOrderNewBean::class.java).size < 20)
                isLastPage()
            }, noDataDecide = {
                return@requestKMP if (getLoadType() != 3) {
                    JsonParser.parseArray(it, EntrustOrderNewBean::class.java).isNullOrEmpty()
                } else {
                    false
                }
            }
        )
    }

    /**
     * 取消初始化任务
     */
    fun cancelInitJob() {
        initJob?.cancel()
        initJob = null
    }

    override fun loadData() {
        cancelInitJob()
        // The job is stored so that cancelInitJob can stop the date lookup and the load that
        // follows it.
        initJob = viewModelScope.launch {
            updateExpirationDate()
            if (this@HistoryOrderListVM.isFutures()) {
                loadHistoryPage(2)
            } else {
                queryHistoryEntrustList(true)
            }
        }
    }

    // Load type 3 appends the next page; any other type starts again from the first row.
    private fun loadHistoryPage(loadType: Int) {
        // If no futures account is open, the list is cleared and load status 4 is set, and no
        // request is sent.
        if (!TransAccountManager.isFuturesOpen()) {
            postOrderList(arrayListOf())
            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(4))
            return
        }
        setLoadType(loadType)
        if (loadType != 3) {
            // Any load that is not an append starts again at index "0".
            startIndex = "0"
        }
        // The server's lastPage flag decides the last page when it is present; otherwise a page
        // with fewer than 20 rows is the last one.
        request(
            TradeApiFactory.futuresApi().futuresHistoryEntrustList(
                startIndex, 20, status, stockCode, startDate, endDate, dataType
            ),
            onStart = {
                addSingleDisposable(it, "futuresHistoryEntrustList")
            },
            onResultCallback = {
                handleFuturesOrderList(it.list, false)
            },
            loadType = loadType, lastDecide = {
                setLastPage(it.lastPage ?: ((it.list?.size ?: 0) < 20))
                isLastPage()
            }, noDataDecide = {
                if (loadType == 3) {
                    // An empty page that is appended never replaces the rows already shown with
                    // the no-data state.
                    return@request false
                }
                return@request it.list?.isEmpty() ?: true
            }
        )
    }

    override fun onLoadMore() {
        if (isFutures()) {
            loadHistoryPage(3)
            return
        } else {
            queryHistoryEntrustList(false)
        }
    }

    override fun onRefresh() {
        // A refresh works out the date again, so a blank date range is filled in again before the
        // first page is loaded.
        viewModelScope.launch {
            updateExpirationDate()
            if (this@HistoryOrderListVM.isFutures()) {
                loadHistoryPage(2)
            } else {
                queryHistoryEntrustList(true)
            }
        }
    }
}
