/*
 * Loads one stock's conditional orders from queryCondRealList in pages of 20 and publishes two
 * things through LiveData: the page's items and a list of per-status counts. loadData, onRefresh
 * and onLoadMore set the load type and page number, then call loadCondList, whose success callback
 * onCondTradeList fills both LiveData. pageNo is state shared by these calls: refresh resets it to
 * 1, load more increments it, and a non-empty response overwrites it with the server's curPageNo.
 * exchangeType, stockCode, dataType and mergeOrderStatus are read when each request is built, so
 * they must be set before loading.
 */
package com.dordevo.trade.stockdetail.condorder

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.trade.common.basefragment.PullLoadPageVM
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondTradeListBean
import com.dordevo.trade.futures.bean.IStatusCount
import com.dordevo.trade.futures.bean.OrderStatusCount
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import io.reactivex.disposables.Disposable

class StockDetailCondOOTVM(application: Application): PullLoadPageVM(application) {
    var exchangeType: String? = null
    var stockCode: String? = null
    var dataType: String? = null
    private var pageNo = 1
    private val condList = MutableLiveData<Collection<CondInfoBean>>()
    /**
     * Status filter sent with every request; its default "0" is the same key that onCondTradeList
     * pairs with allTotalCount.
     */
    var mergeOrderStatus: String = "0"

    private val stockOrderStatusCount = MutableLiveData<Pair<String, List<IStatusCount>>>()

    private fun loadCondList() {
        request(
            TradeApiFactory.highPriorityApi().queryCondRealList(exchangeType, pageNo, 20, mergeOrderStatus, stockCode, dataType, "2"),
            {
                addLoadDisposable(it)
            }, {
                onCondTradeList(it)
            }, loadType = getLoadType(), pageSize = 20, lastDecide = {
            isLastPage(it)
        }, noDataDecide ={
                isCondListEmpty(it)
            }
        )
    }

    private fun addLoadDisposable(it: Disposable) {
        addSingleDisposable(it, "loadCondTradeList")
    }

    private fun onCondTradeList(it: CondTradeListBean) {
        // The counts are added in a fixed order, not sorted by key, so observers see this order.
        val list = mutableListOf<IStatusCount>().apply {
            add(OrderStatusCount("0", it.allTotalCount))
            add(OrderStatusCount("1", it.pendingCount))
            add(OrderStatusCount("3", it.sleepCount))
            add(OrderStatusCount("5", it.expireCount))
            add(OrderStatusCount("2", it.finishCount))
            add(OrderStatusCount("4", it.invalidCount))
            add(OrderStatusCount("6", it.recallCount))
        }
        // The counts are paired with the current stock code, or an empty string when none is set.
        stockOrderStatusCount.setValueAnyway(Pair(stockCode ?: "", list))

        // A non-empty page is emitted and the server's page number is adopted; a null or empty
        // page clears the list only on refresh, while on load more nothing is emitted and the
        // earlier value stays.
        it.condList?.takeIf { list -> list.isNotEmpty() }?.let { list ->
            condList.setValueAnyway(list)
            pageNo = it.curPageNo
        } ?: if (isRefresh()) {
            condList.setValueAnyway(mutableListOf<CondInfoBean>())
        } else Unit
    }

    /**
     * Page 3 of 3 counts as last, and so does curPageNo 1 with totalPages 0.
     */
    private fun isLastPage(it: CondTradeListBean) = it.curPageNo >= it.totalPages

    private fun isCondListEmpty(it: CondTradeListBean): Boolean {
        return it?.condList == null || it?.condList?.isEmpty() == true
    }

    fun condListLD(): LiveData<Collection<CondInfoBean>> = condList

    fun getStockOrderStatusCountLD() = stockOrderStatusCount

    override fun loadData() {
        applyLoadTypeByRefresh(null)
        loadCondList()
    }

    override fun onRefresh() {
        pageNo = 1
        applyLoadTypeByRefresh(true)
        loadCondList()
    }
    override fun onLoadMore() {
        // After page 2 was adopted, pageNo becomes 3 for this request.
        pageNo++
        applyLoadTypeByRefresh(false)
        loadCondList()
    }

    /** Reloads from the first page, e.g. after the status filter changed. */
    fun refreshList() {
        // The page is reset first because loadData itself leaves pageNo unchanged.
        pageNo = 1
        loadData()
    }
}
