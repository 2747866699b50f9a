package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 股票持仓数（按市场）
 */
@Serializable
data class StockHoldingCountDto(
    val hkStock: HoldingCountDto? = null,
    val usStock: HoldingCountDto? = null,
    val aStock: HoldingCountDto? = null,
) : QuoteBean
