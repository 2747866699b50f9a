/*
 * Holds today's bond orders for an embedded order list: a status-count query comes first, and its
 * pending and completed status codes then drive two list requests in separate coroutines. Results
 * go to LiveData, and the display lists are capped at 100 entries. When a count is already cached,
 * a reload requests the lists at once while a fresh count is fetched alongside. Finished-order
 * filtering shares currentFilterStatus and completedStatusOptions with the load path, and it drops
 * a response if the filter changed while that response was pending.
 */
package com.dordevo.trade.order.order.security.bond

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.onFailure
import com.github.kittinunf.result.onSuccess
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.order.api.OrderApiV2
import com.hs.kmp.trade.order.bean.BondOrderBean
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import com.hs.kmp.trade.order.bean.StatusCountBean
import com.dordevo.trade.order.order.base.IOrderListViewModel
import com.draledor.expand.toResStr
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.launch

class BondOrderListEmbeddedVM(app: Application) :
    BaseVM(app), IOrderListViewModel<BondOrderBean> {
    companion object {
        private const val INITIAL_FINISHED_ORDER_COUNT = 100
        private const val INITIAL_UNFINISHED_ORDER_COUNT = 100
    }

    /**
     * The API is created on first use and is tied to viewModelScope, so its calls end when this
     * view model is cleared.
     */
    private val orderApiLazy = lazy { OrderApiV2(viewModelScope) }
    private val orderApi by orderApiLazy

    private val _orderStatusCount = MutableLiveData<OrderStatusCountBean>()
    private val _unfinishedList = MutableLiveData<List<BondOrderBean>>()
    private val _finishedList = MutableLiveData<List<BondOrderBean>>()
    private val _displayUnfinishedList = MutableLiveData<List<BondOrderBean>>()
    private val _displayFinishedList = MutableLiveData<List<BondOrderBean>>()
    private val _unfinishedExpanded = MutableLiveData(true)
    private val _finishedExpanded = MutableLiveData(true)
    /**
     * Starts false, so the unfinished display list is cut to INITIAL_UNFINISHED_ORDER_COUNT until
     * this is set.
     */
    private val _unfinishedShowMore = MutableLiveData(false)

    // 固收表格订单当前筛选状态 当前仅已完成订单有状态筛选项
    override var currentFilterStatus: String = "ALL"
        private set

    // 已完成订单的状态码 以逗号拼接
    private var completedStatusOptions: String = ""

    init {
        // Nothing is cached at construction, so this first load waits for the count query before
        // any list request.
        loadOrders()
    }

    override val orderStatusCountLD: MutableLiveData<OrderStatusCountBean>
        get() {
            return _orderStatusCount
        }
    override val unfinishedListLD: MutableLiveData<List<BondOrderBean>>
        get() = _unfinishedList
    override val finishedListLD: MutableLiveData<List<BondOrderBean>>
        get() = _finishedList
    override val displayUnfinishedListLD: MutableLiveData<List<BondOrderBean>>
        get() = _displayUnfinishedList
    override val displayFinishedListLD: MutableLiveData<List<BondOrderBean>>
        get() = _displayFinishedList
    override val isUnfinishedExpanded: MutableLiveData<Boolean>
        get() = _unfinishedExpanded
    override val isFinishedExpanded: MutableLiveData<Boolean>
        get() = _finishedExpanded
    val isUnfinishedShowMore: MutableLiveData<Boolean>
        get() = _unfinishedShowMore
    override val businessType: String
        get() = AccountType.SECURITY.code
    override val exchangeType: String
        get() = ExchangeType.BOND.code

    /**
     * Puts a synthetic "ALL" entry before the completed-order counts, summing them with null
     * treated as 0: counts 3, null and 5 give ALL = 8.
     */
    override val filterCounts: List<StatusCountBean>
        get() {
            val bean =
                orderStatusCountLD.value?.completedStatistics?.statusCountList.orEmpty()
            val allCount = bean.sumOf { it.countNum ?: 0 }
            return mutableListOf<StatusCountBean>().apply {
                add(
                    StatusCountBean(
                        "ALL",
                        com.dordevo.common.R.string.txt_all.toResStr(),
                        allCount
                    )
                )
                addAll(bean)
            }
        }

    /**
     * Counts the full finished list, which can be larger than the capped display list.
     */
    override fun getFinishedCount(): Int {
        return _finishedList.value?.size ?: 0
    }

    /**
     * Empties every list after a failed count query; currentFilterStatus is kept, so a later load
     * still honours the chosen filter.
     */
    private fun clearOrders() {
        _orderStatusCount.value = null
        completedStatusOptions = ""
        _unfinishedList.value = emptyList()
        _finishedList.value = emptyList()
        updateDisplayUnfinishedList(emptyList())
        _displayFinishedList.value = emptyList()
    }

    /**
     * Asks for page 1 with a size of "100"; any non-success result becomes an empty list, so
     * callers get no error signal.
     */
    private suspend fun requestTodayList(
        statusCodeOptions: String?
    ): List<BondOrderBean> {
        val result = orderApi.requestBondTodayList(
            "", 1, "100", statusCodeOptions.orEmpty()
        )
        return if (result is Result.Success) {
            result.value?.list.orEmpty()
        } else {
            emptyList()
        }
    }

    /**
     * With 150 orders and showMore false, the first 100 are shown; with showMore true, all 150 are
     * shown.
     */
    private fun updateDisplayUnfinishedList(allUnfinished: List<BondOrderBean>) {
        val showMore = _unfinishedShowMore.value ?: false
        _displayUnfinishedList.value =
            if (showMore || allUnfinished.size <= INITIAL_UNFINISHED_ORDER_COUNT) {
                allUnfinished
            } else {
                allUnfinished.subList(0, INITIAL_UNFINISHED_ORDER_COUNT)
            }
    }

    /**
     * Refreshes only the cached count; the lists are not re-requested from it, and on failure the
     * old count stays in place.
     */
    private fun fetchStatusCount() {
        viewModelScope.launch {
            val result = orderApi.queryOrderStatusCountSingle(
                businessType,
                exchangeType
            )
            result.onSuccess { bean -> orderStatusCountLD.value = bean }
                .onFailure { }
        }
    }

    /**
     * With a cached count, the lists load at once from its codes while a fresh count is fetched in
     * parallel; otherwise the lists wait for the count, and a failure clears everything.
     */
    fun loadOrders() {
        val cachedCount = _orderStatusCount.value
        if (cachedCount != null) {
            fetchStatusCount()
            applyStatusCounts(cachedCount)
        } else {
            viewModelScope.launch {
                val result = orderApi.queryOrderStatusCountSingle(
                    businessType,
                    exchangeType
                )
                result.onSuccess { bean ->
                    _orderStatusCount.value = bean
                    applyStatusCounts(bean)
                }.onFailure {
                    clearOrders()
                }
            }
        }
    }

    /**
     * Joins each status-option list with commas, for example ["1","2"] becomes "1,2"; a null bean
     * or section gives an empty string.
     */
    private fun applyStatusCounts(bean: OrderStatusCountBean?) {
        val pendingOptions =
            bean?.pendingStatistics?.statusOptions?.joinToString(",").orEmpty()
        val completedOptions =
            bean?.completedStatistics?.statusOptions?.joinToString(",").orEmpty()
        // Stored before the requests start so that a filter change back to "ALL" can reuse these
        // codes.
        completedStatusOptions = completedOptions
        viewModelScope.launch {
            val unfinished = requestTodayList(pendingOptions)
            _unfinishedList.value = unfinished
            updateDisplayUnfinishedList(unfinished)
        }
        viewModelScope.launch {
            val finished = requestTodayList(completedOptions)
            if (currentFilterStatus == "ALL") {
                _finishedList.value = finished
                _displayFinishedList.value = finished.take(INITIAL_FINISHED_ORDER_COUNT)
            } else {
                // A non-"ALL" filter is re-requested for that single status; forceUpdate gets past
                // the same-status check, because the status has not changed.
                filterFinishedOrders(currentFilterStatus, forceUpdate = true)
            }
        }
    }

    /**
     * Re-selecting the current status does nothing here, which avoids a repeated request.
     */
    override fun filterFinishedOrders(status: String) {
        filterFinishedOrders(status, forceUpdate = false)
    }

    fun filterFinishedOrders(status: String, forceUpdate: Boolean) {
        if (!forceUpdate && currentFilterStatus == status) return
        currentFilterStatus = status
        val requestOptions = if (status == "ALL") {
            completedStatusOptions.ifBlank { null }
        } else {
            status
        }
        viewModelScope.launch {
            val finished = requestTodayList(requestOptions)
            // If another status was selected while this request was pending, the stale result is
            // dropped: choosing A and then B discards A's late reply.
            if (currentFilterStatus != status) return@launch
            _finishedList.value = finished
            _displayFinishedList.value = finished.take(INITIAL_FINISHED_ORDER_COUNT)
        }
    }
}
