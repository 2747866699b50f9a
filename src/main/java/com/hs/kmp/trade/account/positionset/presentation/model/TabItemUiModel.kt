package com.hs.kmp.trade.account.positionset.presentation.model

import com.hs.kmp.biz.constant.ExchangeType

/**
 * Tab item UI model
 * @param tabType tab type
 * @param position tab position
 */
data class TabItemUiModel(
    val tabType: ExchangeType,
    val position: Int,
)
