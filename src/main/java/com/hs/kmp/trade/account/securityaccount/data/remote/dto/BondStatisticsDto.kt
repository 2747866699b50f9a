/*
 * Holds bond account totals as nullable strings, plus a string-keyed map of per-currency
 * BondStatisticsByCurrencyDto entries.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding succeeds when a field is absent.
 */
@Serializable
data class BondStatisticsDto(
    val marketValue: String? = null,
    val accruedInterest: String? = null,
    val frozenFunds: String? = null,
    val totalProfit: String? = null,
    val statisticsByCurrency: Map<String, BondStatisticsByCurrencyDto>? = null,
) : QuoteBean
