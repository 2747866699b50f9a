package com.hs.kmp.trade.account.accountoverview.presentation.uimodel

/**
 * 数字货币账户信息：作为直接对应UI布局的状态 ViewModel
 *
 */
data class CryptoAccountUiModel(
    // 基础账户数据
    override val base: BaseAccountUiModel,

    // 市值
    val marketValue: String,
    // 现金
    val cash: String,
    // 今日盈亏
    val todayProfit: String
) : AccountUiModelSealed()
