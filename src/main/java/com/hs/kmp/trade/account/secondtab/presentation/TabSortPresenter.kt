/*
 * Holds an editable copy of one account type's tab order for a sort screen. initialize, also
 * reached through switchAccountType, loads the order from TabSortConfigUseCase and titles each tab
 * through SecondTabConfig. moveItem changes only this in-memory list, and saveOrder writes the
 * list for currentAccountType. If saveOrder runs before initialize, it stores an empty list under
 * SECURITY.
 */
package com.hs.kmp.trade.account.secondtab.presentation

import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabConfig
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import com.hs.kmp.trade.account.secondtab.domain.usecase.TabSortConfigUseCase
import com.hs.kmp.biz.constant.AccountType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Tab排序展示器
 */
class TabSortPresenter(
    private val tabSortConfigUseCase: TabSortConfigUseCase
) {
    private val uiStateFlow = MutableStateFlow(TabSortUIState())
    val uiState: StateFlow<TabSortUIState> = uiStateFlow.asStateFlow()

    /**
     * 初始化
     */
    fun initialize(accountType: AccountType) {
        val order: List<SecondTabType> = tabSortConfigUseCase.getTabOrder(accountType)
        val items = order.map { TabSortItem(it, SecondTabConfig.getTabTitle(it)) }
        uiStateFlow.update {
            it.copy(
                currentAccountType = accountType,
                items = items
            )
        }
    }

    /**
     * 切换账户类型
     */
    fun switchAccountType(accountType: AccountType) {
        // Reloads the stored order, so any moves not yet saved are dropped.
        initialize(accountType)
    }

    /**
     * 移动Tab项
     */
    fun moveItem(fromIndex: Int, toIndex: Int) {
        uiStateFlow.update { state ->
            val newItems = state.items.toMutableList()
            // toIndex counts positions after the removal, so in [A,B,C] moving 0 to 2 gives
            // [B,C,A]. Indices out of range throw.
            val item = newItems.removeAt(fromIndex)
            newItems.add(toIndex, item)
            state.copy(items = newItems)
        }
    }

    /**
     * 保存排序
     */
    fun saveOrder() {
        val state = uiStateFlow.value
        val order = state.items.map { it.type }
        tabSortConfigUseCase.saveTabOrder(state.currentAccountType, order)
    }
}
