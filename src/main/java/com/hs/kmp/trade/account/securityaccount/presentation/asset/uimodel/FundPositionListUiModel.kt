package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import bean.QuoteBean

/**
 * 基金 底仓列表 Ui 模型。
 */
data class FundPositionListUiModel(
    val positions: List<FundPositionUiModel> = emptyList(),
    val statisticsByCurrency: List<CurrencyMarketValueUiModel> = emptyList()
) : QuoteBean
