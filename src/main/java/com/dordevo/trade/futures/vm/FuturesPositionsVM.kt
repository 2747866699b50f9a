/*
 * Loads futures holdings and keeps them fresh on two coroutine loops: the hold-list loop refetches
 * holdings into holdingList, and when that list is non-empty it restarts a quote loop that fills
 * quotes into the same entries every three seconds. Each quote tick sorts and publishes the list
 * and then a load status. sortKey and sortDesc are shared with setOrder, which re-sorts the cached
 * list at once. startLoading only starts polling when the futures account is open and the user is
 * logged in locally; otherwise it clears everything.
 */
package com.dordevo.trade.futures.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import app.futures.fillQuotes
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.trade.common.bean.fillDataTypes
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.futures.bean.FuturesHoldBean
import com.dordevo.trade.positions.account.bean.StockPositionBean
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bus.LiveDataWrapper
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.launchLoop
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.toDouble
import com.draledor.viewmodel.InitLoadVM
import com.draledor.viewmodel.PullLoadVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.StockQuotesManager
import java.util.concurrent.TimeUnit

class FuturesPositionsVM(application: Application) : PullLoadVM(application) {
    companion object {
        private val quoteIntervalMs = TimeUnit.SECONDS.toMillis(3)
        /**
         * Read once when the companion is initialized, so later config changes do not alter the
         * hold-list interval.
         */
        private val holdListIntervalMs =
            AppConfigBean.getCommons().refreshInterval
    }

    private var pageIndex = 0
    private var holdListJob: Job? = null
    private var quoteJob: Job? = null

    /**
     * Null means unsorted: sortList publishes the list in server order and compareDirected returns
     * 0.
     */
    private var sortDesc: Boolean? = null

    private var queryStockCode: String? = null
    private var queryDataType: Int? = null

    /**
     * Latest holdings from requestHolding; the quote loop mutates these entries and setOrder
     * re-sorts them without refetching.
     */
    private var holdingList: List<FuturesHoldBean>? = null

    private var sortKey = ""
    /** 持仓数据 */
    private val holdListLiveData = MutableLiveData<List<FuturesHoldBean>>()
    /** 条目点击 */
    private val itemClickLiveData = LiveDataWrapper<FuturesHoldBean>()

    private val quotesManager = StockQuotesManager()


    val holdListLD: LiveData<List<FuturesHoldBean>>
        get() = holdListLiveData

    fun getStockCode() = queryStockCode

    /** 持仓数量比较 */
    private val qtyComparator = Comparator<FuturesHoldBean> { o1, o2 ->
        compareDirected(o1.currentQty.toDouble(), sortDesc, o2.currentQty.toDouble())
    }

    /** 已平仓盈亏比较 */
    private val closeProfitComparator = Comparator<FuturesHoldBean> { o1, o2 ->
        compareDirected(o1.closeProfit.toDouble(), sortDesc, o2.closeProfit.toDouble())
    }

    /** 已平仓盈亏HKD比较 */
    private val closeProfitHKDComparator = Comparator<FuturesHoldBean> { o1, o2 ->
        compareDirected(o1.closeProfitHKD.toDouble(), sortDesc, o2.closeProfitHKD.toDouble())
    }

    /** 相对成本盈亏比较 */
    private val unrealPLComparator = Comparator<FuturesHoldBean> { o1, o2 ->
        compareDirected(o1.unrealPL ?: 0.0, sortDesc, o2.unrealPL ?: 0.0)
    }

    /** 相对成本盈亏HKD比较 */
    private val unrealPLHKDComparator = Comparator<FuturesHoldBean> { o1, o2 ->
        compareDirected(o1.unrealPLHKD ?: 0.0, sortDesc, o2.unrealPLHKD ?: 0.0)
    }

    /** 股票代码比较器 */
    private val nameComparator = Comparator<FuturesHoldBean> { o1, o2 ->
        if (sortDesc == true) {
            // Case-insensitive code comparison with operands swapped for descending; a null
            // right-hand code is compared as the text "null", and a null left-hand code yields -1.
            o2.stockCode?.compareTo(o1.stockCode.toString(), true) ?: -1
        } else {
            o1.stockCode?.compareTo(o2.stockCode.toString(), true) ?: -1
        }
    }

    /**
     * 按排序方向比较两个数值；方向或右值为空时不排序
     */
    fun compareDirected(a: Double?, isDesc: Boolean?, b: Double?): Int {
        // A null left value returns 1 so it sorts after the right one. Example: descending with
        // a=2, b=5 gives b>a, returns 1, so 5 comes before 2.
        when {
            a == null -> {//左边没有就把右边排在前面
                return 1
            }
            b == null || isDesc == null -> {
                return 0
            }
            isDesc -> {//倒序
                if (b > a) {
                    return 1
                } else if (b < a) {
                    return -1
                }
            }
            else -> {//正序
                if (a > b) {
                    return 1
                } else if (a < b) {
                    return -1
                }
            }
        }
        return 0
    }

    /** 条目点击 */
    fun clickItem(item: FuturesHoldBean) {
        itemClickLiveData.send(item)
    }

    /**
     * Holdings without a stock code are dropped, so no quote is requested for them.
     */
    private fun FuturesHoldBean.toStockPosition(): StockPositionBean? {
        return if (stockCode != null) {
            StockPositionBean(stockCode = stockCode, dataType = dataType, exchangeType = exchangeType ?: "")
        } else {
            null
        }
    }

    private suspend fun fetchStockQuotes() =
        quotesManager.getStockQuotesDirect(holdingList?.mapNotNull { it.toStockPosition() })

    /**
     * Publishes a null list and status 4, then cancels both loops so no later tick republishes
     * data.
     */
    fun clearHoldings() {
        holdListLiveData.setValueAnyway(null)
        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(4))
        stopLoops()
    }

    /**
     * Sorts and publishes the list before the status. Login is checked first, so a logged-out user
     * gets 4 even with data; a null list gives 3, an empty list 4, anything else 2.
     */
    private suspend fun refreshStatus(list: List<FuturesHoldBean>?) {
        sortList(list)
        loadStatusLiveData.setValueAnyway(
            InitLoadVM.LoadStatus(
                when {
                    !TradeLoginHelper.isLoginLocally() -> 4

                    list == null -> 3

                    list.isEmpty() -> 4

                    else -> 2
                }
            )
        )
    }

    /**
     * For a null or empty result the status is published directly; otherwise the quote loop is
     * restarted and its ticks do the publishing.
     */
    private suspend fun requestAll() {
        holdingList = requestHolding()
        if (holdingList.isNullOrEmpty()) {
            refreshStatus(holdingList)
        } else {
            startQuoteLoop()
        }
    }

    private suspend fun requestHolding(): List<FuturesHoldBean>? {
        // A blank code counts as no filter; if the filtered query returns no list, the unfiltered
        // query is used instead.
        val code = queryStockCode?.takeIf { it.isNotBlank() }
        if (code != null) {
            val list = TradeApiFactory.futuresApi().queryFuturesHolding(code, queryDataType?.toString())
                .convertOf()?.holdingList
            if (list != null) {
                list.fillDataTypes("F")
                return list
            }
        }
        val list = TradeApiFactory.futuresApi().queryFuturesHolding().convertOf()?.holdingList
        list.fillDataTypes("F")
        return list
    }

    private suspend fun requestQuotations() {
        // Quotes are written into the cached entries, then refreshStatus sorts and publishes them.
        holdingList.fillQuotes(fetchStockQuotes())
        refreshStatus(holdingList)
    }

    private suspend fun sortList(list: List<FuturesHoldBean>?) {
        // Sorting runs on Default; sortedWith returns a new list, so holdingList keeps its server
        // order and every re-sort starts from it.
        withContext(Dispatchers.Default) {
            val sort = when {
                // With a non-null direction, a key not matched below publishes null.
                list.isNullOrEmpty() || sortDesc == null -> list
                else -> when (sortKey) {
                    "Name" ->
                        list.sortedWith(nameComparator)

                    "Number" ->
                        list.sortedWith(qtyComparator)

                    "Realizd_P_L" ->
                        list.sortedWith(closeProfitComparator)

                    "Realizd_P_L_HKD" ->
                        list.sortedWith(closeProfitHKDComparator)

                    "Unrealizd_P_L" ->
                        list.sortedWith(unrealPLComparator)

                    "Unrealizd_P_L_HKD" ->
                        list.sortedWith(unrealPLHKDComparator)

                    else -> null
                }
            }
            // A mutable copy is published, so observers never share the sorted list instance.
            holdListLiveData.setValueAnyway(sort?.toMutableList())
        }
    }

    private fun startQuoteLoop() {
        // Cancelling first keeps at most one quote loop running.
        cancelQuoteJob()
        quoteJob = viewModelScope.launchLoop(quoteIntervalMs) { requestQuotations() }
    }

    private fun startHoldListLoop() {
        // Also cancels the quote loop, which requestAll restarts only if holdings are non-empty.
        stopLoops()
        holdListJob = viewModelScope.launchLoop(holdListIntervalMs) { requestAll() }
    }

    private fun cancelHoldListJob() {
        holdListJob?.cancel()
        holdListJob = null
    }

    private fun cancelQuoteJob() {
        quoteJob?.cancel()
        quoteJob = null
    }

    fun stopLoops() {
        cancelHoldListJob()
        cancelQuoteJob()
    }

    fun startLoading() {
        when {
            // The futures-account check comes before the login check; both lead to the same
            // cleared state.
            !TransAccountManager.isFuturesOpen() -> clearHoldings()

            !TradeLoginHelper.isLoginLocally() -> clearHoldings()

            else -> startHoldListLoop()
        }
    }

    fun setPageIndex(pi: Int) {
        pageIndex = pi
    }

    /**
     * Takes effect on the next requestHolding; polling is not restarted here.
     */
    fun setQuery(stockCode : String?, dataType: Int?) {
        queryStockCode = stockCode
        queryDataType = dataType
    }

    fun setOrder(key: String, dest: Boolean?) {
        sortKey = key
        sortDesc = dest
        // Re-sorts only the cached holdings, so a new order shows immediately without a network
        // call.
        viewModelScope.launch { sortList(holdingList) }
    }

    override fun loadData() {
        // Status 1 is set before polling starts, so refreshStatus later replaces it.
        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
        startLoading()
    }

    override fun onRefresh() {}

    override fun onLoadMore() {
        // Same restart as loadData with status 5; no page offset is passed to the holdings
        // request.
        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(5))
        startLoading()
    }
}
