package com.hs.kmp.biz.quote.options.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 组合 K 线响应。
 *
 * tradeData 以 `List<List<String?>?>` 透传，由调用方自行切字段。
 */
@Serializable
data class OptionCombKlineResp(
    /** 昨收盘价 */
    val preClosePrice: String? = null,
    /** 交易状态 */
    val tradeStatus: String? = null,
    /** K 线原始数组 */
    val tradeData: List<List<String?>?>? = null,
) : QuoteBean
