package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 加密统计数据
 */
@Serializable
data class CryptoStatisticsDto(
    val businessType: String? = null,
    
    val totalAssetsValue: String? = null,
    
    val totalMarketValue: String? = null,
    
    val cash: String? = null,
    
    val enableBalance: String? = null,
    
    val showTodayProfit: Boolean? = null,
    
    val totalHoldingProfit: String? = null,
    
    val totalTodayProfit: String? = null,
    
    val todayProfit: String? = null,
    
    val todayProfitRate: String? = null,
    
    val totalFreezeAmount: String? = null,
    
    val cashCanWithDraw: String? = null,
    
    val freezeAmountOnHold: String? = null,
    
    val marginValue: String? = null,
    
    val creditLimit: String? = null,
    
    val currencyBreakdown: Map<String, CurrencyBreakdownDto>? = null
) : QuoteBean
