package com.hs.kmp.trade.order.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 期货委托订单响应
 */
@Serializable
data class FuturesOrderResponseBean(
    val lastPage: Boolean? = null,
    val list: List<EntrustOrderNewBean>? = null
): QuoteBean
