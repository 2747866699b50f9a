package com.hs.kmp.biz.quote.biz.trade

/**
 * 下单页组合行情状态：组合报价、各腿行情与关联标的行情
 */
data class ComboOptionOrderQuoteState(
    val name: String? = null,
    val quoteTime: String? = null,
    val multiplier: String? = null,
    val lastPrice: String? = null,
    val highAndLow: String? = null,
    val highAndLowLimited: String? = null,
    val bidPrice: String? = null,
    val bidVol: String? = null,
    val askPrice: String? = null,
    val askVol: String? = null,
    val realtime: String? = null,
    val legList: List<ComboOptionLegQuote> = emptyList(),
    val relatedQuoteState: ComboOptionRelatedQuoteState? = null,
)
