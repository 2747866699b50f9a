package com.hs.kmp.biz.quote.options.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 组合五档响应。
 *
 * tradeData 元素结构见 [OptionCombFiveDayItem]。
 */
@Serializable
data class OptionCombFiveDayResp(
    /** 昨收盘价 */
    val preClosePrice: String? = null,
    /** 交易状态 */
    val tradeStatus: String? = null,
    /** 五档数据（按 [OptionCombFiveDayItem] 解析） */
    val tradeData: List<OptionCombFiveDayItem?>? = null,
) : QuoteBean
