/*
 * Serializable per-currency fund statistic that carries only a market value, kept as nullable
 * text.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FundStatisticsByCurrencyDto(
    val marketValue: String? = null,
)
