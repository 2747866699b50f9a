package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 持仓数
 */
@Serializable
data class HoldingCountDto(
    val holdingCount: Int? = null,
    val holdingCountIgnoreZero: Int? = null
) : QuoteBean
