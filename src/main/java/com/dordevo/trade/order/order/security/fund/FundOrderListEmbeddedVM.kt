/*
 * Loads today's fund orders for a security account into LiveData for an order list screen. A
 * status-count query runs first, and its pending and completed status options drive two parallel
 * list requests, one for unfinished and one for finished orders. Finished orders can later be
 * re-queried by a single status code, and each new filter request cancels the one before it.
 * Display lists are capped at 100 entries, though the unfinished cap is lifted by the show-more
 * flag. loadOrders runs on construction and again on refresh, where it reuses cached counts while
 * fetching fresh ones alongside.
 */
package com.dordevo.trade.order.order.security.fund

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.order.api.OrderApiV2
import com.hs.kmp.trade.order.bean.FundOrderBean
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import com.hs.kmp.trade.order.bean.StatusCountBean
import com.dordevo.common.R
import com.dordevo.trade.order.order.base.IOrderListViewModel
import com.draledor.expand.toResStr
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 基金订单列表 ViewModel（嵌套版本）
 *
 * 继承自BaseVM，实现基金业务特定的配置和数据处理
 */
class FundOrderListEmbeddedVM(app: Application) :
    BaseVM(app),
    IOrderListViewModel<FundOrderBean> {

    /**
     * Built on first use, with this ViewModel's viewModelScope handed to the API.
     */
    private val orderApiLazy = lazy { createOrderApi(this) }

    // ========== 订单数据（分页显示）==========

    /** 订单状态数量统计 */
    override val orderStatusCountLD = MutableLiveData<OrderStatusCountBean>()

    /** 当前过滤状态（"ALL"表示全部，或具体状态码） */
    override var currentFilterStatus: String = "ALL"

    /** 已完成订单的statusOptions（用于查询全部时使用） */
    private var completedStatusOptions: String = ""

    /** Latest finished-order filter request; a newer one cancels it. */
    private var finishedFilterJob: Job? = null

    /** 未完成订单完整列表（缓存） */
    override val unfinishedListLD = MutableLiveData<List<FundOrderBean>>()

    /** 未完成订单显示列表（最多100条） */
    override val displayUnfinishedListLD = MutableLiveData<List<FundOrderBean>>()

    /** 已完成订单完整列表（缓存） */
    override val finishedListLD = MutableLiveData<List<FundOrderBean>>()

    /** 已完成订单显示列表（最多100条） */
    override val displayFinishedListLD = MutableLiveData<List<FundOrderBean>>()

    /** 未完成订单"查看更多"标志 - 默认false（折叠状态） */
    private val unfinishedShowMoreFlag = MutableLiveData(false)

    /** 未完成订单展开/折叠状态 - 默认true（展开状态） */
    private val unfinishedExpandedLD = MutableLiveData(true)

    /** 已完成订单展开/折叠状态 - 默认true（展开状态） */
    private val finishedExpandedLD = MutableLiveData(true)

    private fun createOrderApi(vm: FundOrderListEmbeddedVM): OrderApiV2 {
        return OrderApiV2(vm.viewModelScope)
    }

    /**
     * Runs after every property initializer above it, so the LiveData fields and the lazy API
     * already exist when loadOrders reads them.
     */
    init {
        loadOrders()
    }

    private fun getOrderApi(): OrderApiV2 {
        return orderApiLazy.value
    }

    /**
     * Refreshes only the count LiveData; a failed query is ignored, so the previous counts stay in
     * place.
     */
    private fun fetchStatusCount() {
        viewModelScope.launch {
            getOrderApi().queryOrderStatusCountSingle(
                businessType = AccountType.SECURITY.code,
                exchangeType = ExchangeType.FUND.code
            ).fold(
                {
                    orderStatusCountLD.value = it
                },
                {
                }
            )
        }
    }

    private fun clearOrderLists() {
        orderStatusCountLD.value = null
        // Resetting this makes a later "ALL" filter query with no status condition.
        completedStatusOptions = ""
        unfinishedListLD.value = emptyList()
        finishedListLD.value = emptyList()
        // Goes through the display helper so the unfinished cap rule stays in one place.
        updateDisplayUnfinishedList(emptyList())
        displayFinishedListLD.value = emptyList()
    }

    /**
     * Always requests page 1 with size "100"; a null status becomes an empty string, and a failed
     * result or missing realOrderList yields an empty list, so errors look like no orders.
     */
    private suspend fun requestOrderList(statusCodeOptions: String?): List<FundOrderBean> {
        return getOrderApi().requestFundTodayList(
            currencyCode = "",
            bizType = "1|2|3",
            productId = "",
            statusCodeOptions = statusCodeOptions.orEmpty(),
            pageNo = 1,
            pageSize = "100"
        ).getOrNull()?.realOrderList.orEmpty()
    }

    private fun updateDisplayUnfinishedList(allUnfinished: List<FundOrderBean>) {
        val showAll = unfinishedShowMoreFlag.value ?: false
        // Example: 150 orders with the flag false shows the first 100; with the flag true all 150
        // are shown.
        displayUnfinishedListLD.value = if (showAll || allUnfinished.size <= 100) {
            allUnfinished
        } else {
            allUnfinished.subList(0, 100)
        }
    }

    private fun loadOrderLists(bean: OrderStatusCountBean?) {
        // Options are comma-joined, e.g. ["1","2"] becomes "1,2"; a null bean or missing
        // statistics gives "".
        val unfinishedStatusOptions = bean?.pendingStatistics?.statusOptions
            ?.joinToString(",")
            .orEmpty()
        val completedStatusOptions = bean?.completedStatistics?.statusOptions
            ?.joinToString(",")
            .orEmpty()
        // Kept so a later "ALL" filter can reuse the completed options.
        this.completedStatusOptions = completedStatusOptions

        // The two requests run in independent coroutines and may finish in either order.
        viewModelScope.launch {
            val unfinishedOrders = requestOrderList(unfinishedStatusOptions)
            unfinishedListLD.value = unfinishedOrders
            updateDisplayUnfinishedList(unfinishedOrders)
        }

        viewModelScope.launch {
            val finishedOrders = requestOrderList(completedStatusOptions)
            if (currentFilterStatus == "ALL") {
                finishedListLD.value = finishedOrders
                displayFinishedListLD.value = finishedOrders.take(100)
            } else {
                // The list fetched with the completed options is dropped, and forceUpdate bypasses
                // the same-status check so the active filter is queried again.
                filterFinishedOrders(currentFilterStatus, forceUpdate = true)
            }
        }
    }

    /**
     * 加载订单列表
     *
     * 如果已有statusCount数据则刷新，否则重新加载
     * 获取订单状态统计信息，根据当前过滤状态处理已完成订单
     * 未完成订单保持全量缓存，仅在展示层限制为100条
     */
    fun loadOrders() {
        val cachedBean = orderStatusCountLD.value
        // Refresh path: lists load at once with the old status options while the counts are
        // fetched again in parallel.
        if (cachedBean != null) {
            fetchStatusCount()
            loadOrderLists(cachedBean)
            return
        }

        viewModelScope.launch {
            getOrderApi().queryOrderStatusCountSingle(
                businessType = AccountType.SECURITY.code,
                exchangeType = ExchangeType.FUND.code
            ).fold(
                {
                    orderStatusCountLD.value = it
                    loadOrderLists(it)
                },
                {
                    // A failed count query leaves nothing to drive the list requests, so all lists
                    // and counts are emptied instead.
                    clearOrderLists()
                }
            )
        }
    }

    override fun filterFinishedOrders(status: String) {
        // Interface entry point; picking the already active status does nothing.
        filterFinishedOrders(status, forceUpdate = false)
    }

    // ========== IOrderListViewModel 接口实现 ==========

    override val exchangeType: String get() {
        return ExchangeType.FUND.code
    }

    override val businessType: String get() {
        return AccountType.SECURITY.code
    }

    override val isUnfinishedExpanded: MutableLiveData<Boolean> get() {
        return unfinishedExpandedLD
    }

    override val isFinishedExpanded: MutableLiveData<Boolean> get() {
        return finishedExpandedLD
    }

    override val filterCounts: List<StatusCountBean> get() {
        val completedStatisticsList =
            orderStatusCountLD.value?.completedStatistics?.statusCountList
                ?: emptyList()
        // Null counts add 0, e.g. counts 3, null and 5 give an "ALL" total of 8; the list is
        // rebuilt on every access.
        val totalCount = completedStatisticsList.sumOf { it.countNum ?: 0 }

        return mutableListOf<StatusCountBean>().apply {
            add(
                StatusCountBean(
                    statusCode = "ALL",
                    statusName = R.string.txt_all.toResStr(),
                    countNum = totalCount
                )
            )
            addAll(completedStatisticsList)
        }
    }

    /**
     * 获取"查看更多"标志
     */
    fun isUnfinishedShowMore(): MutableLiveData<Boolean> {
        return unfinishedShowMoreFlag
    }

    override fun getFinishedCount(): Int {
        // Counts the fetched finished list rather than the display list, and gives 0 before any
        // load.
        return finishedListLD.value?.size ?: 0
    }

    /**
     * 过滤已完成订单（带强制更新选项）
     */
    fun filterFinishedOrders(status: String, forceUpdate: Boolean) {
        // Re-selecting the current status is skipped unless forced, as after a reload.
        if (!forceUpdate && currentFilterStatus == status) {
            return
        }

        currentFilterStatus = status

        // 根据状态过滤已完成订单
        // 如果选择"ALL"（全部）且已完成订单的statusOptions不为空，使用statusCount中的statusOptions重新查询
        // 如果选择特定状态，使用该状态code重新查询已完成订单
        finishedFilterJob?.cancel()
        // Cancelling the earlier job keeps a slower, older response from overwriting the newer
        // filter's results.
        finishedFilterJob = viewModelScope.launch {
            // "ALL" with known options queries those options; "ALL" with blank options sends no
            // status condition; any other value is queried as a single status code.
            val statusOptionToQuery = if (status == "ALL" && completedStatusOptions.isNotBlank()) {
                completedStatusOptions
            } else if (status != "ALL") {
                status
            } else {
                null  // 不带状态条件查询
            }

            // 使用statusOptionToQuery查询已完成订单
            val finishedRes = requestOrderList(statusOptionToQuery)
            // Both the full list and the 100-entry display list are replaced together.
            finishedListLD.value = finishedRes
            // 更新显示列表（最多100条）
            displayFinishedListLD.value = finishedRes.take(100)
        }
    }

}
