package com.hs.kmp.trade.account.secondtab.presentation

import com.hs.kmp.biz.constant.AccountType

/**
 * Tab排序UI状态
 */
data class TabSortUIState(
    val currentAccountType: AccountType = AccountType.SECURITY,
    val items: List<TabSortItem> = emptyList()
)
