package com.hs.kmp.trade.order.bean

import base.QuoteBean
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * 委托状态计数
 */
@Serializable
data class OrderStatusCountBean(
    val businessType: String? = null,
    val displayName: String? = null,
    @JsonNames("marketType")
    val exchangeType: String? = null,
    val pendingStatistics: OrderStatisticsBean? = null,
    val completedStatistics: OrderStatisticsBean? = null,
) : QuoteBean
