package com.hs.kmp.trade.account.accountoverview.presentation.uimodel

/**
 * 期货账户信息：作为直接对应UI布局的状态 ViewModel
 *
 */
data class FuturesAccountUiModel(
    // 基础账户数据
    override val base: BaseAccountUiModel,

    // 市值
    val marketValue: String,
    // 现金
    val cash: String,
    // 浮动盈亏
    val unrealizedProfit: String,
    // 已实现盈亏
    val realizedProfit: String,
) : AccountUiModelSealed() {
}
