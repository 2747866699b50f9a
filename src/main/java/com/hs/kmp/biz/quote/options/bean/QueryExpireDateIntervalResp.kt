/*
 * A serializable response whose intervalList is null when the payload omits that field.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class QueryExpireDateIntervalResp(
    val intervalList: List<String>? = null,
) : QuoteBean
