package com.hs.kmp.trade.account.secondtab.presentation

import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType

/**
 * Tab排序项
 */
data class TabSortItem(
    val type: SecondTabType,
    val title: String
)
