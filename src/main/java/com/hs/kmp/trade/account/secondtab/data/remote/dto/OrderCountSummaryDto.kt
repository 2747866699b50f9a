package com.hs.kmp.trade.account.secondtab.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 委托单数量汇总数据
 */
@Serializable
data class OrderCountSummaryDto(
    val marketPendingList: List<MarketPendingDto>? = null,
    val totalPendingCount: Int? = null,        // 委托总数
) : QuoteBean
