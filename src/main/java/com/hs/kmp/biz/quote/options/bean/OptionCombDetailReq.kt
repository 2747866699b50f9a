/*
 * Encodes the legs of an option combination as a JSON string for a request field, but only when
 * the list is non-empty and every leg validates.
 */
package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.RequestJsonEncoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

/**
 * 组合详情请求对象
 */
@Serializable
data class OptionCombDetailReq(
    val legs: List<OptionCombChartLeg>,
) : QuoteBean {

    fun isValid(): Boolean {
        if (legs.isEmpty()) {
            return false
        }
        legs.forEach {
            // Non-local return from the inline forEach: checking stops at the first invalid leg.
            if (!it.isValid()) {
                return false
            }
        }
        return true
    }

    fun legsFormValue(): String? {
        var value: String? = null
        if (isValid()) {
            try {
                value = RequestJsonEncoder.encodeToString(
                    JsonUtils.json.serializersModule.serializer<List<OptionCombChartLeg>>(),
                    legs
                )
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            }
        }
        // Null covers both invalid legs and a failed encode, which callers cannot tell apart.
        return value
    }
}
