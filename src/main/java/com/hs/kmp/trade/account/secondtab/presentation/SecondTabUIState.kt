package com.hs.kmp.trade.account.secondtab.presentation

/**
 * Tab列表UI状态
 */
data class SecondTabUIState(
    val tabs: List<SecondTabItemUIModel> = emptyList()
)
