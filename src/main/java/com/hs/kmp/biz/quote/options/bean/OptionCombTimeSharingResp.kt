/*
 * Serializable QuoteBean of nullable strings; each field defaults to null, so keys missing from
 * the input decode to null.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OptionCombTimeSharingResp(
    val lineDate: String? = null,
    val preClosePrice: String? = null,
    val tradeStatusCode: String? = null,
    val tradeData: List<String?>? = null
) : QuoteBean
