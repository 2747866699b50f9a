package com.hs.kmp.trade.account.secondtab.presentation

import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType

/**
 * 二级Tab项UI模型
 */
data class SecondTabItemUIModel(
    val type: SecondTabType,
    val title: String
)
