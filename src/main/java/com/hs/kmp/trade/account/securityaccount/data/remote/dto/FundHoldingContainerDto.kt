/*
 * Serializable fund-holdings payload: an optional count and an optional holding list, both null
 * when absent.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class FundHoldingContainerDto(
    val count: HoldingCountDto? = null,
    val list: List<FundHoldingDto>? = null,
) : QuoteBean
