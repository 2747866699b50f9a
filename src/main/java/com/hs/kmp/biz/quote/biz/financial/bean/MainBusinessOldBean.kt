/*
 * A serializable quote bean that pairs a period label with that period's list of BusinessOldData
 * rows, both defaulting to null.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class MainBusinessOldBean(
    /** 时间 */
    val yeartime: String? = null,

    /** 详细数据 */
    val yeardata: List<BusinessOldData>? = null
): QuoteBean
