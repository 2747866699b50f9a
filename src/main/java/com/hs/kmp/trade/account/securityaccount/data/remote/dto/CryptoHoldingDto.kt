package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload missing any key still decodes. Prices and amounts
 * stay as strings.
 */
@Serializable
data class CryptoHoldingDto(
        val assetType: String? = null,
        val marketValue: String? = null,
        val currency: String? = null,
        val marketValueToTargetMoney: String? = null,
        val stockCode: String? = null,
        val stockName: String? = null,
        val dataType: String? = null,
        val moneyType: String? = null,
        val costPrice: String? = null,
        val positionStatus: Int? = null,
        val lastPrice: String? = null,
        val currentAmount: String? = null,
        val beginAmount: String? = null,
        val realBuyBalance: String? = null,
        val realSellBalance: String? = null,
        val replaceTodayProfit: Boolean? = null,
        val todayProfit: String? = null,
        val holdingRate: String? = null,
        val holdingProfit: String? = null,
        val holdingProfitRate: String? = null
) : QuoteBean
