/*
 * Holds the toHKD, toCNH and toUSD values as nullable strings; keys missing from serialized input
 * decode to null.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.futures

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class CycRateDto(
    val toHKD: String? = null,
    val toCNH: String? = null,
    val toUSD: String? = null,
) : QuoteBean
