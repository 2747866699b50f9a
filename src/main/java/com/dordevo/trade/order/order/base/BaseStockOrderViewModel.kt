/*
 * Holds the state behind a stock order list: the order status counts, a list of unfinished orders,
 * a list of finished orders, their sort orders and the status filter on finished orders.
 * loadOrders gets the status counts first, or reuses counts it already has, and then
 * fetchOrderLists starts two separate list requests using the status options taken from those
 * counts. Each raw list LiveData keeps the full response, and a matching display LiveData holds a
 * sorted copy cut to 100 items. loadSortPrefs must run before either cycle method has any effect.
 * Finished-filter requests carry a sequence number, so a response that arrives after a newer
 * request is dropped.
 */
package com.dordevo.trade.order.order.base

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.onFailure
import com.github.kittinunf.result.onSuccess
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.core.capability.stock.optionpre.OptionPreTradableManager
import com.hs.kmp.trade.order.api.OrderApiV2
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import com.hs.kmp.trade.order.bean.StatusCountBean
import com.dordevo.trade.order.order.sort.EntrustOrderSorter
import com.dordevo.trade.order.order.sort.OrderSortCycle
import com.dordevo.trade.order.order.sort.OrderSortPrefCache
import com.draledor.expand.toResStr
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 股票委托订单列表基类
 */
abstract class BaseStockOrderViewModel(app: Application) :
    BaseVM(app), IOrderListViewModel<EntrustOrderNewBean> {

    // 统一 API 实例（lazy 初始化）
    protected val orderApi by lazy { OrderApiV2(viewModelScope) }

    // 订单状态统计
    override val orderStatusCountLD = MutableLiveData<OrderStatusCountBean>()

    // 订单列表（API 原始全量，供排序计算）
    override val unfinishedListLD = MutableLiveData<List<EntrustOrderNewBean>>()
    // 委托中/已成交 仅展示排序后的前 100 条
    override val displayUnfinishedListLD = MutableLiveData<List<EntrustOrderNewBean>>()
    /**
     * Holds the finished orders for the current filter status, not always every finished order,
     * because filterFinishedOrders also writes here.
     */
    override val finishedListLD = MutableLiveData<List<EntrustOrderNewBean>>()
    override val displayFinishedListLD = MutableLiveData<List<EntrustOrderNewBean>>()

    abstract override val exchangeType: String

    /** 获取业务类型（子类必须实现） */
    override abstract val businessType: String

    // 展开状态（默认展开）
    override val isUnfinishedExpanded = MutableLiveData<Boolean>(true)

    override val isFinishedExpanded = MutableLiveData<Boolean>(true)

    // 当前选中的状态（默认全部）
    override var currentFilterStatus: String = "ALL"

    // 当前查询的statusCodeOptions（从orderStatusCount中获取）
    private var completedStatusOptions: String = ""

    // 已成交筛选请求序号，仅最新一次请求的结果会写入列表
    private var finishedFilterSeq = 0

    /** 对订单列表（含多腿 legs）中的期权代码预拉取期权预审批可交易状态。 */
    private fun prefetchOptionPreTradable(orderList: List<EntrustOrderNewBean>) {
        // Each order is replaced by its legs, or by itself when it has none. Only US option
        // entries with a non-blank code are kept, each code once: an order with legs [option X,
        // stock Y] plus a plain option X order gives [X].
        val symbols = orderList.asSequence()
            .flatMap { expandLegs(it).asSequence() }
            .filter { MarketTypeChecker.isUsOption(it.dataType) }
            .mapNotNull { it.stockCode?.takeIf { code -> code.isNotBlank() } }
            .distinct()
            .toList()
        if (symbols.isEmpty()) return
        // The prefetch runs on the IO dispatcher and is not awaited, so callers write their lists
        // without waiting for it.
        viewModelScope.launch(Dispatchers.IO) {
            OptionPreTradableManager.prefetch(symbols)
        }
    }

    /**
     * Stays false until loadSortPrefs runs. Until then both cycle methods return at once and the
     * sort orders stay null.
     */
    private var sortLoaded = false

    /** 未成交 / 已成交排序状态 */
    private var unfinishedSortOrder: Boolean? = null
    /**
     * Null is the starting value before loadSortPrefs. It is passed unchanged to
     * EntrustOrderSorter and OrderSortCycle.
     */
    private var finishedSortOrder: Boolean? = null
    val unfinishedSortStateLD = MutableLiveData<Boolean?>(null)
    val finishedSortStateLD = MutableLiveData<Boolean?>(null)

    /**
     * Publishes the cached orders for this exchangeType, with false selecting unfinished and true
     * selecting finished. It does not re-sort the display lists already shown. The new orders only
     * apply at their next rebuild.
     */
    fun loadSortPrefs() {
        sortLoaded = true
        unfinishedSortOrder = OrderSortPrefCache.getStockOrderSort(exchangeType, false)
        finishedSortOrder = OrderSortPrefCache.getStockOrderSort(exchangeType, true)
        unfinishedSortStateLD.value = unfinishedSortOrder
        finishedSortStateLD.value = finishedSortOrder
    }

    open fun loadOrders() {
        val countBean = orderStatusCountLD.value
        if (countBean != null) {
            // 统计已存在时刷新统计，并直接按现有统计拉取列表
            fetchOrderStatusCount()
            // The list requests use the old count bean while the count refresh is still running,
            // so they may run with stale status options.
            fetchOrderLists(countBean)
        } else {
            // 首次加载：先拉统计，成功后再拉列表
            viewModelScope.launch {
                orderApi.queryOrderStatusCountSingle(
                    businessType, exchangeType, TradeQueryBizTypes.getTypesByExchange(exchangeType)
                ).onSuccess { bean ->
                    orderStatusCountLD.value = bean
                    fetchOrderLists(bean)
                }.onFailure {
                    // When the count request fails, the lists are cleared and no list request is
                    // made.
                    resetOrderData()
                }
            }
        }
    }

    /**
     * 切换已成交排序
     * 先更新 state 与缓存，再立刻重建已成交展示列表。
     */
    fun cycleFinishedSort() {
        if (!sortLoaded) return
        finishedSortOrder = OrderSortCycle.next(finishedSortOrder)
        finishedSortStateLD.value = finishedSortOrder
        OrderSortPrefCache.putStockOrderSort(exchangeType, true, finishedSortOrder)
        // Rebuilds from finishedListLD, which may already hold the result of a filter rather than
        // all finished orders.
        displayFinishedListLD.value =
            EntrustOrderSorter.sort(finishedListLD.value.orEmpty(), finishedSortOrder)
                .take(100)
    }

    /** 切换未成交排序 */
    fun cycleUnfinishedSort() {
        if (!sortLoaded) return
        unfinishedSortOrder = OrderSortCycle.next(unfinishedSortOrder)
        unfinishedSortStateLD.value = unfinishedSortOrder
        OrderSortPrefCache.putStockOrderSort(exchangeType, false, unfinishedSortOrder)
        refreshUnfinishedDisplay(unfinishedListLD.value.orEmpty())
    }

    private fun refreshUnfinishedDisplay(allUnfinished: List<EntrustOrderNewBean>) {
        // Sorts before cutting, so with 250 orders the 100 shown are the first 100 after sorting,
        // not the first 100 received.
        displayUnfinishedListLD.value =
            EntrustOrderSorter.sort(allUnfinished, unfinishedSortOrder).take(100)
    }

    /**
     * 同时拉未成交/已成交两个列表，以 statusCodeOptions 区分
     */
    private fun fetchOrderLists(countBean: OrderStatusCountBean?) {
        // Options ["A","B"] become "A,B". A missing bean or missing options gives "", which is
        // still sent as statusCodeOptions.
        val unfinishedOptions = countBean?.pendingStatistics?.statusOptions?.joinToString(",") ?: ""
        val finishedOptions = countBean?.completedStatistics?.statusOptions?.joinToString(",") ?: ""
        // Kept so that a later "ALL" filter can query with the same completed-status options.
        completedStatusOptions = finishedOptions

        viewModelScope.launch {
            // The two launches are independent, so each list updates and fails on its own
            // schedule.
            performRequest(statusCodeOptions = unfinishedOptions)
                .onSuccess { list ->
                    val orders = list ?: emptyList()
                    prefetchOptionPreTradable(orders)
                    unfinishedListLD.value = orders
                    refreshUnfinishedDisplay(orders)
                }
                .onFailure {
                    unfinishedListLD.value = emptyList()
                    refreshUnfinishedDisplay(emptyList())
                }
        }
        viewModelScope.launch {
            performRequest(statusCodeOptions = finishedOptions)
                .onSuccess { list ->
                    val orders = list ?: emptyList()
                    prefetchOptionPreTradable(orders)
                    // While a specific filter is active, this unfiltered response is thrown away
                    // apart from the prefetch. The forced filter call then requests the list again
                    // with the current status.
                    if (currentFilterStatus == "ALL") {
                        finishedListLD.value = orders
                        displayFinishedListLD.value =
                            EntrustOrderSorter.sort(orders, finishedSortOrder).take(100)
                    } else {
                        filterFinishedOrders(currentFilterStatus, forceUpdate = true)
                    }
                }
                .onFailure {
                    finishedListLD.value = emptyList()
                    displayFinishedListLD.value = emptyList()
                }
        }
    }

    /**
     * Refreshes only the counts. A failure here still clears both lists through resetOrderData.
     */
    private fun fetchOrderStatusCount() {
        viewModelScope.launch {
            orderApi.queryOrderStatusCountSingle(
                businessType,
                exchangeType,
                TradeQueryBizTypes.getTypesByExchange(exchangeType)
            )
                .onSuccess { orderStatusCountLD.value = it }
                .onFailure { resetOrderData() }
        }
    }

    /**
     * For multi-leg orders only the legs are returned and the parent order is left out.
     */
    private fun expandLegs(item: EntrustOrderNewBean): List<EntrustOrderNewBean> {
        val legs = item.legs
        return if (legs.isNullOrEmpty()) listOf(item)
        else legs
    }

    /**
     * Clears counts, options and all four lists. currentFilterStatus and both sort orders are left
     * as they were.
     */
    private fun resetOrderData() {
        orderStatusCountLD.value = null
        completedStatusOptions = ""
        unfinishedListLD.value = emptyList()
        finishedListLD.value = emptyList()
        refreshUnfinishedDisplay(emptyList())
        displayFinishedListLD.value = emptyList()
    }

    // ==================== 请求方法 ====================

    /**
     * 执行订单列表请求，返回 Result。
     * pageSize 为空时按 100 条请求。
     */
    protected open suspend fun performRequest(
        pageSize: Int? = null,
        statusCodeOptions: String? = null
    ): Result<List<EntrustOrderNewBean>?, HSException> {
        // Always asks for page "0" with an empty mergeOrderStatus, so at most one page is shown.
        // That page holds 100 rows unless the caller passes another size.
        return orderApi.queryOrderList(
            pageParam = "0",
            exchangeType = exchangeType,
            pageSize = pageSize ?: 100,
            mergeOrderStatus = "",
            statusCodeOptions = statusCodeOptions,
            bizTypes = TradeQueryBizTypes.getTypesByExchange(exchangeType)
        )
    }

    // ==================== 状态切换方法 ====================

    override fun filterFinishedOrders(status: String) {
        filterFinishedOrders(status, forceUpdate = false)
    }

    fun filterFinishedOrders(status: String, forceUpdate: Boolean) {
        // Choosing the status that is already selected does nothing, unless forceUpdate is set as
        // in the refresh path of fetchOrderLists.
        if (!forceUpdate && currentFilterStatus == status) return

        currentFilterStatus = status

        // ALL 时使用从orderStatusCount中获取的statusCodeOptions，为空时不传
        val statusCodeOptions = when (status) {
            "ALL" -> completedStatusOptions.takeIf { it.isNotBlank() }
            else -> status
        }

        // "ALL" queries with completedStatusOptions, or with null when those are blank. Any other
        // status is sent as its own code. Each call takes a new sequence number: if filter A gets
        // 1 and filter B gets 2, then A's late response sees 1 != 2 and is discarded.
        val seq = ++finishedFilterSeq
        viewModelScope.launch {
            val result = performRequest(statusCodeOptions = statusCodeOptions)
            if (seq != finishedFilterSeq) return@launch
            result
                .onSuccess { list ->
                    val orders = list ?: emptyList()
                    prefetchOptionPreTradable(orders)
                    finishedListLD.value = orders
                    displayFinishedListLD.value =
                        EntrustOrderSorter.sort(orders, finishedSortOrder).take(100)
                }
                .onFailure {
                    finishedListLD.value = emptyList()
                    displayFinishedListLD.value = emptyList()
                }
        }
    }

    // ==================== 筛选辅助（子类可覆盖） ====================

    override val filterCounts: List<StatusCountBean> get() {
        // Adds up the completed status counts, treating null as 0. Counts 3, null and 5 give an
        // "ALL" entry of 8.
        val statusCountList = orderStatusCountLD.value?.completedStatistics?.statusCountList ?: emptyList()
        val allCount = statusCountList.sumOf { it.countNum ?: 0 }
        return mutableListOf<StatusCountBean>().apply {
            // The synthetic "ALL" entry goes first, followed by the server's status entries in
            // their original order.
            add(StatusCountBean(statusCode = "ALL", statusName = com.dordevo.common.R.string.txt_all.toResStr(), countNum = allCount))
            addAll(statusCountList)
        }
    }

    // ==================== 工具方法 ====================

    override fun getFinishedCount(): Int = finishedListLD.value?.size ?: 0
}
