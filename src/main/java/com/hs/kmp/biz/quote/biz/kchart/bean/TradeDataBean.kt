/*
 * Holds one serializable trade data record as a QuoteBean.
 */
package com.hs.kmp.biz.quote.biz.kchart.bean

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Defaults make every field optional when decoding; only data defaults to null.
 */
@Serializable
data class TradeDataBean(
    var date: String? = "",
    var data: ArrayList<String>? = null,
    var zsj: String? = ""
) : QuoteBean
