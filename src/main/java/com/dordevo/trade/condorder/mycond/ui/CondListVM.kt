/*
 * Loads conditional orders page by page for one exchange type and status filter, and publishes the
 * rows through condListLD and the per-status counts through stockOrderStatusCountLD. loadData,
 * onRefresh and onLoadMore each set the load type with applyLoadTypeByRefresh and then call
 * loadCondList, which requests PAGE_SIZE rows for pageNo and mergeOrderStatus. exchangeType and
 * mergeOrderStatus are read when the request is built, so callers set them before starting a load.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import app.log.Logger
import com.dordevo.trade.common.basefragment.PullLoadPageVM
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.futures.bean.IStatusCount
import com.dordevo.trade.futures.bean.OrderStatusCount
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway

class CondListVM(application: Application) : PullLoadPageVM(application) {

    companion object {
        /**
         * Rows asked for per page; the same value goes to request as pageSize for its paging
         * decisions.
         */
        private const val PAGE_SIZE = 20
    }
    var exchangeType: String? = null
    var selectedIndex = 0
    /**
     * Page number sent with the next query, starting at 1; it is reset to 1 on refresh and
     * replaced by the server's curPageNo after a non-empty page.
     */
    private var pageNo = 1
    private val condListData = MutableLiveData<Collection<CondInfoBean>>()
    fun condListLD(): LiveData<Collection<CondInfoBean>> = condListData
    /**
     * The first element is the exchangeType the counts were queried for, or an empty string when
     * it was null.
     */
    private val stockOrderStatusCount = MutableLiveData<Pair<String, List<IStatusCount>>>() //交易所到订单数量映射
    val stockOrderStatusCountLD: MutableLiveData<Pair<String, List<IStatusCount>>>
        get() = stockOrderStatusCount

    /**
     * 委托状态
     *
     * 0-汇总
     * 1-待触发
     * 2-已触发
     * 3-暂停
     * 4-已失效
     * 5-已过期
     * 6-已撤销
     * */
    var mergeOrderStatus: String? = "0"

    //查询条件单
    private fun loadCondList() {
        // lastDecide treats the page as the last one once curPageNo reaches totalPages (page 3 of
        // 3 is last), and noDataDecide reports no data when condList is null or empty.
        request(
            TradeApiFactory.highPriorityApi().queryCondRealList(
                exchangeType,
                pageNo,
                PAGE_SIZE,
                mergeOrderStatus,
                "2"
            ),
            {
                addSingleDisposable(it, "loadCondTradeList")
            },
            {
                // Builds one count per status code used by mergeOrderStatus, in the order 0, 1, 3,
                // 5, 2, 4, 6 rather than numeric order, so any consumer that reads by position
                // sees this order.
                val listCount = mutableListOf<IStatusCount>()
                listCount.add(OrderStatusCount("0",it.allTotalCount))
                listCount.add(OrderStatusCount("1",it.pendingCount))
                listCount.add(OrderStatusCount("3",it.sleepCount))
                listCount.add(OrderStatusCount("5",it.expireCount))
                listCount.add(OrderStatusCount("2",it.finishCount))
                listCount.add(OrderStatusCount("4",it.invalidCount))
                listCount.add(OrderStatusCount("6",it.recallCount))
                stockOrderStatusCount.setValueAnyway(exchangeType.orEmpty() to listCount)

                //显示数据
                it.condList?.takeIf { list -> list.isNotEmpty() }?.also {list->
                    condListData.setValueAnyway(list)
                    // Takes the page number from the response, here the outer it, instead of
                    // counting pages locally.
                    pageNo = it.curPageNo
                } ?: run {
                    // A null or empty page clears the list only on refresh; otherwise the rows
                    // already published stay as they are.
                    if (isRefresh()){
                        condListData.setValueAnyway(mutableListOf())
                    }
                }

            },
            { _, msg ->
                Logger.debug("queryCondRealList", msg)
            },
            loadType = getLoadType(),
            pageSize = PAGE_SIZE,
            lastDecide = { it.curPageNo >= it.totalPages },
            noDataDecide = { it.condList.isNullOrEmpty() }
        )
    }

    /**
     * pageNo is left unchanged, so this reloads the page that was last requested or returned.
     */
    override fun loadData() {
        applyLoadTypeByRefresh(null)
        loadCondList()
    }

    override fun onRefresh() {
        // Reset before the request so the query starts again from the first page.
        pageNo = 1
        applyLoadTypeByRefresh(true)
        loadCondList()
    }

    override fun onLoadMore() {
        pageNo = 1
        applyLoadTypeByRefresh(true)
        loadCondList()
    }

}
