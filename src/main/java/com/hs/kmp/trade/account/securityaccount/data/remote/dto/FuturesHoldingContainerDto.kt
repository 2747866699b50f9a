/*
 * Serializable wrapper pairing a holdings count with the list of futures holdings.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Both parts default to null when absent.
 */
@Serializable
data class FuturesHoldingContainerDto(
    val count: HoldingCountDto? = null,
    val list: List<FuturesHoldingDto>? = null,
) : QuoteBean
