/*
 * Serializable holder for one quote payload of nullable string fields.
 */
package com.hs.kmp.biz.quote.biz.kchart.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input with missing keys still decodes.
 */
@Serializable
data class MinBean(
    var preClosePrice: String? = null,
    var tradeStatusCode: String? = null,
    var lineDate: String? = null,
    var tradeData: List<String>? = null,
    var securityStatus: String? = null,
    var mktType: String? = null,
) : QuoteBean
