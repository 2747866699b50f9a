package com.hs.kmp.biz.quote.biz.stall.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 盘口行情
 */
@Serializable
data class StallPhqBean(
    val pType: String? = null,
    /**
     * 昨收价
     */
    val preClosePrice: String? = null,
    /**
     * 买盘档位
     */
    val bidLevelList: List<StallDetailBean?>? = null,
    /**
     * 卖盘档位
     */
    val askLevelList: List<StallDetailBean?>? = null
) : QuoteBean
