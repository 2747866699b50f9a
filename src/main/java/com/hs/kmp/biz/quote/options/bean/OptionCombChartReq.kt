/*
 * Serializable request for a combined option chart built from legs. isValid must pass before
 * legsFormValue will produce the JSON encoding of the leg list.
 */
package com.hs.kmp.biz.quote.options.bean

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.RequestJsonEncoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import model.QuoteBean

@Serializable
data class OptionCombChartReq(
    val legs: List<OptionCombChartLeg>,
    val startTime: String? = null,
    val queryDirection: String,
    val limit: Int? = null,
) : QuoteBean {

    fun isValid(): Boolean {
        if (legs.isEmpty()) return false
        // One invalid leg rejects the whole request, and all stops checking at the first failure.
        if (!legs.all { it.isValid() }) return false
        if (queryDirection !in DIRECTIONS) return false
        return true
    }

    // JSON of the legs, or null when the request is invalid or encoding fails.
    fun legsFormValue(): String? {
        if (!isValid()) return null
        return try {
            // Only the legs are encoded here; startTime, queryDirection and limit are not part of
            // this string.
            RequestJsonEncoder.encodeToString(ListSerializer(OptionCombChartLeg.serializer()), legs)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    }

    companion object {
        val DIRECTIONS = setOf("LEFT", "RIGHT")
    }
}
