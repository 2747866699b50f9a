/*
 * Builds the tab list for an account screen and keeps a per-tab pending-count map, publishing both
 * as read-only StateFlows. The tab order comes from the sort-config use case once at construction
 * and again after each later sort change. Counts reach the map from two paths: the use case's
 * count flows, and the public refresh methods that write results or -1 after calling the use case.
 * All collection and refresh work runs in the injected scope, so it stops when that scope is
 * cancelled.
 */
package com.hs.kmp.trade.account.secondtab.presentation

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabConfig
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import com.hs.kmp.trade.account.secondtab.domain.usecase.OrderCountUseCase
import com.hs.kmp.trade.account.secondtab.domain.usecase.TabSortConfigUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SecondTabPresenter(
    private val accountType: AccountType,
    private val accountNo: String,
    private val scope: CoroutineScope,
    private val orderCountUseCase: OrderCountUseCase,
    private val tabSortConfigUseCase: TabSortConfigUseCase,
) {
    /**
     * Holds the ordered tabs; only initTabs and refreshTabs replace its tabs list.
     */
    private val mutableTabsUiModelFlow = MutableStateFlow(SecondTabUIState())
    val tabsUiModelFlow: StateFlow<SecondTabUIState> = mutableTabsUiModelFlow.asStateFlow()

    /**
     * Counts keyed by tab type, so ORDER and CONDITION updates never overwrite each other.
     */
    private val mutableTabCountUiModelFlow = MutableStateFlow(SecondTabCountUIState())
    val tabCountUiModelFlow: StateFlow<SecondTabCountUIState> = mutableTabCountUiModelFlow.asStateFlow()

    /**
     * initTabs runs synchronously, so tabsUiModelFlow already has tabs before any collector below
     * starts.
     */
    init {
        initTabs()
        observeSortChanged()
        observeOrderCounts()
    }

    private fun initTabs() {
        val order = tabSortConfigUseCase.getTabOrder(accountType)
        val tabs = order.map { tabType ->
            SecondTabItemUIModel(
                type = tabType,
                title = SecondTabConfig.getTabTitle(tabType)
            )
        }
        mutableTabsUiModelFlow.update { it.copy(tabs = tabs) }
    }

    /**
     * Two separate coroutines, so a slow or idle condition flow does not block order-count
     * updates; null emissions are skipped and leave the last count in place.
     */
    private fun observeOrderCounts() {
        scope.launch {
            orderCountUseCase.orderCountFlow.collect { orderCount ->
                if (orderCount != null) {
                    // A missing totalPendingCount is stored as -1, the same value used for failed
                    // fetches.
                    updateOrderCount(orderCount.totalPendingCount ?: -1)
                }
            }
        }
        scope.launch {
            orderCountUseCase.condOrderCountFlow.collect { condOrderCount ->
                if (condOrderCount != null) {
                    updateConditionCount(condOrderCount.totalPendingCount ?: -1)
                }
            }
        }
    }

    private fun observeSortChanged() {
        // drop(1) skips the first emitted value, so only later sort changes rebuild the tabs
        // already built by initTabs.
        scope.launch {
            tabSortConfigUseCase.sortChangedFlow
                .drop(1) // 초기 emit 무시
                .collect {
                    refreshTabs()
                }
        }
    }

    /**
     * Re-reads the order for this account type and replaces the whole tab list, keeping titles in
     * step with the new order.
     */
    private fun refreshTabs() {
        val order = tabSortConfigUseCase.getTabOrder(accountType)
        val tabs = order.map { tabType ->
            SecondTabItemUIModel(
                type = tabType,
                title = SecondTabConfig.getTabTitle(tabType)
            )
        }
        mutableTabsUiModelFlow.update { it.copy(tabs = tabs) }
    }

    private fun updateConditionCount(count: Int) {
        // Map plus replaces only this key: with {ORDER→3} and a count of 5, the result is
        // {ORDER→3, CONDITION→5}.
        mutableTabCountUiModelFlow.update { current ->
            val type = SecondTabType.CONDITION
            current.copy(
                tabCountMap = current.tabCountMap + (type to SecondTabCountItemUIModel(type, count))
            )
        }
    }

    private fun updateOrderCount(count: Int) {
        mutableTabCountUiModelFlow.update { current ->
            val type = SecondTabType.ORDER
            current.copy(
                tabCountMap = current.tabCountMap + (type to SecondTabCountItemUIModel(type, count))
            )
        }
    }

    /**
     * CRYPTO accounts return at once and their CONDITION count is left untouched.
     */
    fun refreshCondCount() {
        if (accountType == AccountType.CRYPTO) return
        scope.launch {
            when (val result = orderCountUseCase.getCondOrderCount(accountType, accountNo)) {
                is Result.Success -> updateConditionCount(result.value.totalPendingCount ?: -1)
                is Result.Failure -> updateConditionCount(-1)
            }
        }
    }

    /**
     * On success nothing is written here; the map changes only if the count flows emit, while a
     * failure writes -1 directly.
     */
    fun refreshCounts() {
        scope.launch {
            // 오더 카운트 조회
            when (orderCountUseCase.getOrderCount(accountType, accountNo)) {
                is Result.Success -> { }
                is Result.Failure -> updateOrderCount(-1)
            }

            // CONDITION 카운트 조회 (CRYPTO 계좌 제외)
            if (accountType == AccountType.CRYPTO) return@launch

            // Runs only after the order-count call finishes, so the two fetches are sequential.
            when (orderCountUseCase.getCondOrderCount(accountType, accountNo)) {
                is Result.Success -> { }
                is Result.Failure -> updateConditionCount(-1)
            }
        }
    }

    /**
     * Unlike refreshCondCount, this has no CRYPTO check and writes the fetched value or -1 itself.
     */
    fun refreshOrderCount() {
        scope.launch {
            when (val result = orderCountUseCase.getOrderCount(accountType, accountNo)) {
                is Result.Success -> updateOrderCount(result.value.totalPendingCount ?: -1)
                is Result.Failure -> updateOrderCount(-1)
            }
        }
    }
}
