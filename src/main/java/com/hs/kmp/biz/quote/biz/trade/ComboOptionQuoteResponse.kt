package com.hs.kmp.biz.quote.biz.trade

import kotlinx.serialization.Serializable

/**
 * 组合合约行情（us/base/hq/queryCombOrderDetailInfo）：组合价与一档买卖，legQuotes 按请求的腿顺序返回
 */
@Serializable
data class ComboOptionQuoteResponse(
    val name: String? = null,
    val quoteTime: String? = null,
    val lastPrice: String? = null,
    val highAndLow: String? = null,
    val highAndLowLimited: String? = null,
    val bidPrice: String? = null,
    val bidVol: String? = null,
    val askPrice: String? = null,
    val askVol: String? = null,
    val realtime: String? = null,
    val legQuotes: List<ComboOptionLegQuote?>? = null,
)
