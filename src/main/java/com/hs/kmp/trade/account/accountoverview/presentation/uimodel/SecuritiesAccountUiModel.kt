package com.hs.kmp.trade.account.accountoverview.presentation.uimodel

/**
 * 证券账户 UI 模型
 */
data class SecuritiesAccountUiModel(
    override val base: BaseAccountUiModel,
    val marketValue: String,
    val cash: String,
    val todayProfit: String
) : AccountUiModelSealed()
