/*
 * Serializable QuoteBean pairing an optional holding count with an optional list of stock
 * positions.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class StockHoldingContainerDto(
    val count: StockHoldingCountDto? = null,
    val list: List<StockPositionDto>? = null,
) : QuoteBean
