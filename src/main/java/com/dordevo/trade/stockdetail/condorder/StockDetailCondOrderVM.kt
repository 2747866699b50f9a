/*
 * Loads a short preview of one stock's conditional orders. It asks for PAGE_SIZE (6) items, shows
 * at most 5, and uses a sixth item to report that more exist. The stock code lives in a LiveData,
 * and loadCondList sends nothing while its value is null. The response goes to onCondTradeList,
 * which publishes the trimmed items and the per-status counts. The lastDecide callback always
 * answers false, so paging state is tracked through hasMoreItems instead. Every entry point, load
 * more included, reloads page 1 in refresh mode.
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

class StockDetailCondOrderVM (application: Application): PullLoadPageVM(application) {
    companion object {
        /**
         * Six are requested but at most PAGE_SIZE - 1 = 5 are shown.
         */
        const val PAGE_SIZE = 6
    }

    var exchangeType: String? = null
    var dataType: String? = null
    private var loaded = false
    private var hasMoreItems = false

    fun isHasMoreItems(): Boolean = hasMoreItems

    /**
     * Its value is read at request time; a null value aborts loadCondList before any request is
     * made.
     */
    var stockCode = MutableLiveData<String>()

    private var pageNo = 1
    private val condList = MutableLiveData<Collection<CondInfoBean>>()
    var mergeOrderStatus: String = "0"

    private val stockOrderStatusCount = MutableLiveData<Pair<String, List<IStatusCount>>>()

    private fun loadCondList() {
        // The elvis `return` on stockCode.value leaves loadCondList entirely, so request is never
        // called without a code.
        TradeApiFactory.highPriorityApi().let { api ->
                api.queryCondRealList(
                    exchangeType,
                    pageNo,
                    PAGE_SIZE,
                    mergeOrderStatus,
                    stockCode.value ?: return,
                    dataType,
                    "2"
                )
        }.let {
            request(it, {
                addLoadDisposable(it)
            }, {
                onCondTradeList(it)
            }, loadType = getLoadType(), pageSize = PAGE_SIZE, lastDecide = {
                return@request updateHasMoreItems(it)
            }, noDataDecide ={
                    isCondListEmpty(it)
                }
            )
        }
    }

    private fun addLoadDisposable(it: Disposable) {
        addSingleDisposable(it, "loadCondTradeList")
    }

    private fun onCondTradeList(it: CondTradeListBean) {
        val list = mutableListOf<IStatusCount>().apply {
            add(OrderStatusCount("0", it.allTotalCount))
            add(OrderStatusCount("1", it.pendingCount))
            add(OrderStatusCount("3", it.sleepCount))
            add(OrderStatusCount("5", it.expireCount))
            add(OrderStatusCount("2", it.finishCount))
            add(OrderStatusCount("4", it.invalidCount))
            add(OrderStatusCount("6", it.recallCount))
        }
        // Counts are tagged with the current code value, or an empty string if it is null.
        stockOrderStatusCount.setValueAnyway(Pair(stockCode.value ?: "", list))

        // A page of 6 is cut to its first 5 items, and a page of 3 is kept whole. An empty or null
        // page clears the list only on refresh.
        it.condList?.takeIf { list -> list.isNotEmpty() }?.let { list ->
            val desiredSize = list.size.coerceAtMost(PAGE_SIZE - 1)
            condList.setValueAnyway(list.subList(0, desiredSize))
            pageNo = it.curPageNo
        } ?: if (isRefresh()) {
            condList.setValueAnyway(mutableListOf<CondInfoBean>())
        } else Unit
    }

    // One item more than shown is requested; receiving it means there are more items.
    private fun updateHasMoreItems(it: CondTradeListBean): Boolean {
        // 6 items gives 6 > 5, which is true; 5 items gives false, and a null list also gives
        // false.
        hasMoreItems = it.condList?.run {
            size > PAGE_SIZE - 1
        } ?: false
        loaded = true
        // Returning false means request never treats a response as the last page.
        return false
    }

    private fun isCondListEmpty(it: CondTradeListBean): Boolean {
        // A null list and an empty list both count as no data.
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
        // Load more does not advance the page; it repeats a page-1 refresh, so the list is
        // replaced rather than appended.
        pageNo = 1
        applyLoadTypeByRefresh(true)
        loadCondList()
    }
}
