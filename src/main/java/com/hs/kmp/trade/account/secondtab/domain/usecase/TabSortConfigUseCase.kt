/*
 * A thin layer over TabSortRepository that exposes its sort change flow and forwards reads and
 * writes of each account type's tab order unchanged.
 */
package com.hs.kmp.trade.account.secondtab.domain.usecase

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import com.hs.kmp.trade.account.secondtab.domain.repository.TabSortRepository
import kotlinx.coroutines.flow.StateFlow

/**
 * Tab排序配置用例
 */
class TabSortConfigUseCase(
    private val repository: TabSortRepository
) {
    /**
     * Holds a Long, not the order, so observers re-read getTabOrder to get the new list.
     */
    val sortChangedFlow: StateFlow<Long> = repository.sortChangedFlow

    fun getTabOrder(accountType: AccountType): List<SecondTabType> {
        return repository.getTabOrder(accountType)
    }

    fun saveTabOrder(accountType: AccountType, order: List<SecondTabType>) {
        repository.saveTabOrder(accountType, order)
    }
}
