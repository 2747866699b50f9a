package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 资金账号信息DTO（接口返回）
 */
@Serializable
data class FundStatisticsDto(
    val marketValue:String?=null,
    val totalHoldingProfit:String?=null,
    val enableBalance:String?=null,
    val totalPreProfit:String?=null,
    val inTransitBalance:String?=null,
    val statisticsByCurrency: Map<String, FundStatisticsByCurrencyDto>?=null
): QuoteBean
