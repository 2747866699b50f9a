/*
 * Carries one serializable quote record made of nullable string fields and an optional list of
 * trade entries.
 */
package com.hs.kmp.biz.quote.biz.kchart.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding can skip absent fields: the first four become empty
 * strings and the rest become null.
 */
@Serializable
data class Min5Bean(
    var preClosePrice: String? = "",
    var tradeStatusCode: String? = "",
    var status: String? = "",
    var lineDate: String? = "",
    var tradeData: ArrayList<TradeDataBean?>? = null,
    var securityStatus: String? = null,
    var mktType: String? = null
) : QuoteBean
