package com.hs.kmp.biz.quote.option.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Gex助手热点列表
 */
@Serializable
data class GexAssistantHotListBean(
    var dataType: String? = null,
    var securityCode: String? = null,
    var totalMarketCap: String? = null,
    var turnOver: String? = null,
    var highAndLow: String? = null,
    var volume: String? = null,
    var name: String? = null,
    var lastPrice: String? = null,
    var highAndLowLimited: String? = null,
): QuoteBean
