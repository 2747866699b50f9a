/*
 * Serializable holder that pairs an optional bond holding count with an optional bond holding
 * list.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class BondHoldingContainerDto(
    val count: HoldingCountDto? = null,
    val list: List<BondHoldingDto>? = null,
) : QuoteBean
