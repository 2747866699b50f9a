package com.hs.kmp.trade.order.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 委托订单查询条件统计
 */
@Serializable
data class OrderStatisticsBean(
    val statusOptions:List<String> ? = null,
    val statusCountList:List<StatusCountBean> ? = null
):QuoteBean
