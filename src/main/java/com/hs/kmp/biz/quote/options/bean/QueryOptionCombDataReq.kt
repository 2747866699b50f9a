/*
 * Checks a request of option leg groups and, when it passes, encodes it as a JSON array with each
 * group wrapped in OptionCombinationParam.
 */
package com.hs.kmp.biz.quote.options.bean

import request.QuoteBean
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class QueryOptionCombDataReq(
    val legList: List<List<OptionCombinationLegParam>>
) : QuoteBean {

    /**
     * One empty group or one invalid leg rejects the whole request, as does an empty outer list.
     */
    fun isValid(): Boolean {
        if (legList.isEmpty()) return false
        for (group in legList) {
            if (group.isEmpty()) return false
            for (leg in group) {
                if (!leg.isValid()) return false
            }
        }
        return true
    }

    /** JSON array with one entry per leg group, or null when the request is invalid. */
    fun toFormValue(): String? {
        if (!isValid()) return null
        val groups = legList.map { OptionCombinationParam(it) }
        return Json.encodeToString(groups)
    }
}
