/*
 * Serializable per-currency bond statistic that carries only an optional market value string.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class BondStatisticsByCurrencyDto(
    val marketValue: String? = null,
)
