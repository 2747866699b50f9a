package com.hs.kmp.trade.account.secondtab.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 条件单数量统计。
 *
 * @param businessType 市场类型代码
 * @param totalPendingCount 总挂单数量
 * @param marketCondOrderList 各市场条件单统计列表
 */
@Serializable
data class CondOrderCountSummaryDto(
    @SerialName("businessType") val businessType: String? = null,
    @SerialName("totalPendingCount") val totalPendingCount: Int? = null,
    @SerialName("marketCondOrderList") val marketCondOrderList: List<MarketCondOrderDto>? = null,
) : QuoteBean
