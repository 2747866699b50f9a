/*
 * Holds the state of a conditional-order page split into an unfinished and a finished section.
 * loadData first fetches the status statistics for businessType and keeps their status options as
 * comma-joined strings. It then checks the filter and requests both lists through
 * queryCondRealList, asking for page 1 with 100 rows. Each result is parsed into CondInfoBean, its
 * US option symbols are prefetched, and the raw list is kept apart from a copy sorted by
 * CondOrderSorter. Because of that split, cycleSortOrder can re-sort locally, but only after
 * loadSortPreference has run.
 */
package com.dordevo.trade.order.condorder

import com.hs.kmp.trade.order.bean.StatusCountBean
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.core.capability.stock.optionpre.OptionPreTradableManager
import com.hs.kmp.trade.order.api.OrderApiV2
import com.hs.kmp.trade.order.bean.CondTradeListBean
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.sort.CondOrderSorter
import com.dordevo.trade.order.order.sort.OrderSortCycle
import com.dordevo.trade.order.order.sort.OrderSortPrefCache
import com.draledor.expand.toResStr
import com.draledor.viewmodel.BaseVM
import app.json.JsonUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * An empty list gives null rather than 0, so "no statistics" stays distinct from a zero total; a
 * null countNum counts as 0. For example, counts of 3, null and 2 give 5.
 */
fun resolveCondFinishedStatisticsCount(completedStatusCounts: List<StatusCountBean>): Int? {
    if (completedStatusCounts.isEmpty()) {
        return null
    }
    return completedStatusCounts.sumOf { bean ->
        bean.countNum ?: 0
    }
}

class CondOrderViewModel(app: Application) : BaseVM(app) {

    companion object {
        /**
         * Resolved once, when the companion object is first initialised, and not refreshed
         * afterwards.
         */
        private var allLabel = R.string.txt_all.toResStr()
    }

    /**
     * Lazy, so the OrderApiV2 bound to viewModelScope is built on the first request only.
     */
    private val orderApiLazy = lazy { createOrderApi() }

    val unfinishedListLD = MutableLiveData<List<CondInfoBean>>()
    val displayUnfinishedListLD = MutableLiveData<List<CondInfoBean>>()
    val isUnfinishedExpanded = MutableLiveData(true)
    val isUnfinishedShowMore = MutableLiveData(false)
    val finishedSourceListLD = MutableLiveData<List<CondInfoBean>>()
    val displayFinishedListLD = MutableLiveData<List<CondInfoBean>>()
    val isFinishedExpanded = MutableLiveData(true)
    val condStatusCountLD = MutableLiveData<OrderStatusCountBean>()
    /**
     * Either "ALL" or one completed status code; it is passed on as the finished query's filter.
     */
    var currentFilterCategory = "ALL"
    var exchangeType: String? = null
    var businessType: String? = null

    /**
     * Comma-joined codes from the last successful count query; while empty, the fallback codes are
     * used instead.
     */
    private var unfinishedStatus = ""
    private var finishedStatus = ""
    private var sortPrefLoaded = false
    /**
     * Passed to CondOrderSorter and OrderSortCycle; it stays null until loadSortPreference runs.
     */
    private var sortEnabled: Boolean? = null
    /**
     * Cancelled by each new finished request, so an older request stops before it can write its
     * result over the newer filter's.
     */
    private var finishedListJob: Job? = null

    val condSortStateLD = MutableLiveData<Boolean?>(null)

    /**
     * 当前过滤类别不在已完成状态码中时，重置为 ALL
     */
    private fun validateFilterCategory() {
        // Example: the completed codes resolve to {"2","4"} and the category is "5", so it resets
        // to "ALL". If no codes resolve at all, the category is kept.
        if (currentFilterCategory == "ALL") return
        val currentOptions = completedStatusCountList
            .mapIndexed { index, item -> resolveCompletedStatusCode(item, index) }
            .filter { it.isNotEmpty() }
            .toSet()
        if (currentOptions.isNotEmpty() && currentFilterCategory !in currentOptions) {
            currentFilterCategory = "ALL"
        }
    }

    private fun createOrderApi(): OrderApiV2 {
        return OrderApiV2(viewModelScope)
    }

    private fun getOrderApi() = orderApiLazy.value

    private fun parseCondList(bean: CondTradeListBean?): List<CondInfoBean> {
        return try {
            // A null parse result throws on !! and, like any parse error, is caught and turned
            // into an empty list.
            JsonUtils2.parseArray(bean?.jsonCondList(), CondInfoBean::class.java)!!
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    private fun prefetchOptionPreTradable(list: List<CondInfoBean>) {
        // Only US option entries with a non-blank security code are kept, once each; if none
        // remain, no IO coroutine is started.
        val symbols = list.asSequence()
            .filter(::isPrefetchable)
            .mapNotNull(::securityCodeOrNull)
            .distinct()
            .toList()
        if (symbols.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            OptionPreTradableManager.prefetch(symbols)
        }
    }

    private fun isPrefetchable(bean: CondInfoBean): Boolean {
        return MarketTypeChecker.isUsOption(bean.dataType)
    }

    private fun securityCodeOrNull(bean: CondInfoBean): String? {
        return bean.securityCode?.takeIf { it.isNotBlank() }
    }

    private fun requestFinishedList(filterStatus: String) {
        finishedListJob?.cancel()
        val resolvedStatus = resolveFinishedStatus(filterStatus)
        // Only an empty filter string gets here, since "ALL" always resolves to a non-empty code
        // list; it clears both finished lists without a request.
        if (resolvedStatus.isEmpty()) {
            finishedSourceListLD.value = emptyList()
            displayFinishedListLD.value = emptyList()
            return
        }
        finishedListJob = viewModelScope.launch {
            val result = getOrderApi().queryCondRealList(
                exchangeType, 1, 100, resolvedStatus, businessType
            )
            when (result) {
                is Result.Success -> {
                    val list = parseCondList(result.value)
                    prefetchOptionPreTradable(list)
                    finishedSourceListLD.value = list
                    val sorted = CondOrderSorter.sort(list, sortEnabled)
                    // The shown finished list is capped at 100 rows after sorting.
                    displayFinishedListLD.value = sorted.take(100)
                }

                is Result.Failure -> {
                    // A failure keeps whatever was loaded before; only when nothing was loaded are
                    // empty lists posted, so observers still get a value.
                    if (finishedSourceListLD.value.isNullOrEmpty()) {
                        finishedSourceListLD.value = emptyList()
                        displayFinishedListLD.value = emptyList()
                    }
                }
            }
        }
    }

    private fun requestUnfinishedList() {
        val resolvedStatus = resolveUnfinishedStatus()
        if (resolvedStatus.isEmpty()) {
            unfinishedListLD.value = emptyList()
            updateUnfinishedDisplay(emptyList())
            return
        }
        viewModelScope.launch {
            val result = getOrderApi().queryCondRealList(
                exchangeType, 1, 100, resolvedStatus, businessType
            )
            when (result) {
                is Result.Success -> {
                    val list = parseCondList(result.value)
                    prefetchOptionPreTradable(list)
                    unfinishedListLD.value = list
                    updateUnfinishedDisplay(list)
                }

                is Result.Failure -> {
                    if (unfinishedListLD.value.isNullOrEmpty()) {
                        unfinishedListLD.value = emptyList()
                        updateUnfinishedDisplay(emptyList())
                    }
                }
            }
        }
    }

    private data class FallbackStatusOptions(
        val unfinished: String,
        val finished: String,
    )

    /**
     * Futures accounts fall back to pending codes "1" and other accounts to "1,3"; finished codes
     * are "2,4,5,6" either way.
     */
    private fun fallbackStatusOptions(): FallbackStatusOptions {
        return if (businessType == AccountType.FUTURES.code) {
            FallbackStatusOptions(unfinished = "1", finished = "2,4,5,6")
        } else {
            FallbackStatusOptions(unfinished = "1,3", finished = "2,4,5,6")
        }
    }

    private fun resolveFinishedStatus(filterStatus: String): String {
        // Example: "4" is returned as is; "ALL" with an empty finishedStatus on a futures account
        // becomes "2,4,5,6".
        if (filterStatus != "ALL") return filterStatus
        val status = finishedStatus.trim()
        if (status.isNotEmpty()) return status
        return fallbackStatusOptions().finished
    }

    private fun resolveUnfinishedStatus(): String {
        val status = unfinishedStatus.trim()
        if (status.isNotEmpty()) return status
        return fallbackStatusOptions().unfinished
    }

    private fun updateUnfinishedDisplay(list: List<CondInfoBean>) {
        val sorted = CondOrderSorter.sort(list, sortEnabled)
        // isUnfinishedShowMore is read only here, so a change to it shows only once this runs
        // again; when false, the list is capped at 100 rows.
        val showAll = isUnfinishedShowMore.value ?: false
        displayUnfinishedListLD.value = if (showAll) sorted else sorted.take(100)
    }

    fun loadSortPreference() {
        // Setting this flag unlocks cycleSortOrder.
        sortPrefLoaded = true
        sortEnabled = OrderSortPrefCache.getCondSort()
        condSortStateLD.value = sortEnabled
    }

    val unfinishedCount: Int
        get() = finishedSourceListLD.value?.size ?: 0

    /**
     * Null when no completed status counts have been loaded.
     */
    val finishedStatisticsCount: Int?
        get() = resolveCondFinishedStatisticsCount(completedStatusCountList)

    fun loadData() {
        viewModelScope.launch {
            // Counts come first so that the status codes and filter options are current before
            // both list requests; if the count query fails, the earlier codes or the fallbacks are
            // used.
            val countResult = getOrderApi().queryCondOrderCountByBusinessType(businessType ?: "")
            if (countResult is Result.Success) {
                val countData = countResult.value
                condStatusCountLD.value = countData
                // A missing options list becomes "", which later makes the resolve functions use
                // the fallback codes.
                unfinishedStatus = countData?.pendingStatistics?.statusOptions?.joinToString(",") ?: ""
                finishedStatus = countData?.completedStatistics?.statusOptions?.joinToString(",") ?: ""
            }
            validateFilterCategory()
            requestUnfinishedList()
            requestFinishedList(currentFilterCategory)
        }
    }

    fun cycleSortOrder() {
        // Does nothing until loadSortPreference has run; otherwise it stores the next mode and
        // re-sorts the cached lists without a new request.
        if (!sortPrefLoaded) return
        sortEnabled = OrderSortCycle.next(sortEnabled)
        condSortStateLD.value = sortEnabled
        OrderSortPrefCache.putCondSort(sortEnabled)
        updateUnfinishedDisplay(unfinishedListLD.value ?: emptyList())
        displayFinishedListLD.value = CondOrderSorter.sort(finishedSourceListLD.value ?: emptyList(), sortEnabled).take(100)
    }

    fun filterFinishedOrders(category: String, forceUpdate: Boolean = false) {
        // The same category is skipped unless forceUpdate is set; validation may still turn it
        // into "ALL" before the request.
        if (!forceUpdate && category == currentFilterCategory) return
        currentFilterCategory = category
        validateFilterCategory()
        requestFinishedList(currentFilterCategory)
    }

    val completedStatusCountList: List<StatusCountBean>
        get() = condStatusCountLD.value?.completedStatistics?.statusCountList ?: emptyList()

    val filterCounts: Map<String, Int>
        get() {
            // A linked map keeps "ALL" first and the completed codes in list order; a repeated
            // code overwrites the earlier count but keeps its position.
            val counts = linkedMapOf<String, Int>(
                "ALL" to unfinishedCount,
            )
            completedStatusCountList.forEachIndexed { index, item ->
                val status = resolveCompletedStatusCode(item, index)
                if (status.isNotEmpty()) {
                    counts[status] = item.countNum ?: 0
                }
            }
            return counts
        }

    fun getFilterDisplayName(statusCode: String): String {
        // Returns the statusName of the first entry whose code matches, or the code itself when
        // that name is blank or no entry matches.
        if (statusCode == "ALL") return allLabel
        completedStatusCountList.forEachIndexed { index, item ->
            if (resolveCompletedStatusCode(item, index) == statusCode) {
                val name = item.statusName
                return if (!name.isNullOrBlank()) name else statusCode
            }
        }
        return statusCode
    }

    fun resolveCompletedStatusCode(item: StatusCountBean, index: Int): String {
        // An explicit statusCode wins; otherwise the code is taken by position from statusOptions.
        // Example: statusCode null, options ["2","4"], index 1 gives "4"; an index out of range
        // gives "".
        val direct = item.statusCode?.trim().orEmpty()
        if (direct.isNotEmpty()) return direct
        val statistics = condStatusCountLD.value?.completedStatistics ?: return ""
        return statistics.statusOptions?.getOrNull(index)?.trim().orEmpty()
    }
}
