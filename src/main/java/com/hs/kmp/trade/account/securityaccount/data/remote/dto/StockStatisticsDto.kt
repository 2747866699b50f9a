/*
 * Holds account stock statistics as a kotlinx-serializable data class, implementing QuoteBean,
 * with monetary figures kept as strings.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload that omits any key still deserializes, and absent
 * values stay null rather than zero.
 */
@Serializable
data class StockStatisticsDto(
    val marketValue: String? = null,
    val netAssetsValue: String? = null,
    val longMarketValue: String? = null,
    val shortMarketValue: String? = null,
    val currency: String? = null,
    val holdingProfit: String? = null,
    val todayProfit: String? = null,
    val keepHoldingProfit: String? = null,
    val keepTodayProfit: String? = null,
    val todayProfitRate: String? = null,
    val showTodayProfit: Boolean? = null,
) : QuoteBean
