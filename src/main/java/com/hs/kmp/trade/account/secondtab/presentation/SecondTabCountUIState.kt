package com.hs.kmp.trade.account.secondtab.presentation

import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType

/**
 * 数量UI状态
 */
data class SecondTabCountUIState(
    val tabCountMap: Map<SecondTabType, SecondTabCountItemUIModel> = emptyMap()
)
