/*
 * Encodes a flat list of option legs as a JSON array, but only when there are at least two legs
 * and each leg is valid.
 */
package com.hs.kmp.biz.quote.options.bean

import request.QuoteBean
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class QueryOptionCombinationStrategyReq(
    val legs: List<OptionCombinationLegParam>
) : QuoteBean {

    fun isValid(): Boolean {
        if (legs.size < 2) return false
        return legs.all { it.isValid() }
    }

    fun toFormValue(): String? = if (isValid()) Json.encodeToString(legs) else null
}
