/*
 * Holds a combination-calculator request of a price type and legs, validates it, and serialises
 * the legs to a JSON array string for a form value; legsFormValue runs isValid first, so only
 * validated requests are encoded.
 */
package com.hs.kmp.biz.quote.options.bean

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.RequestJsonEncoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import model.QuoteBean

@Serializable
data class OptionCombCalculatorDefaultReq(
    val priceType: String,
    val legs: List<OptionCombChartLeg>,
) : QuoteBean {
    fun isValid(): Boolean {
        // Matching is exact and case-sensitive, so "last" is rejected.
        if (priceType !in setOf("LAST", "BID", "ASK", "MID")) return false
        if (legs.isEmpty()) return false
        // Every leg must also pass its own isValid.
        return legs.all { it.isValid() }
    }

    /** `legs` as a JSON array string; null when invalid or encoding fails. */
    fun legsFormValue(): String? {
        if (!isValid()) return null
        return try {
            RequestJsonEncoder.encodeToString(
                JsonUtils.json.serializersModule.serializer<List<OptionCombChartLeg>>(),
                legs
            )
        } catch (e: Exception) {
            // Encoding failures are logged and reported as null instead of propagating.
            HSKLog.e("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    }
}
