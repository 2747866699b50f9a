/*
 * Holds one serializable course entry with its text, image, order and redirect data. A computed
 * property turns the redirect value into JSON through the shared JsonUtils encoder, and logs and
 * drops any encoding exception.
 */
package com.hs.kmp.biz.platform.bean

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils

import d4.QuoteBean

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable

@Serializable
data class CryptoCourseBean(
    val bizId: String?,
    val contentTitle: String?,
    val contentDesc: String?,
    val contentImg: String?,
    val redirectType: String?,
    val redirectValue: RedirectValue?,
    val orderNo: String?
) : QuoteBean {
    // Serialized redirect value, or null when encoding fails
    val redirectValueJson: String?
        get() {
            val value = redirectValue
            // The getter encodes again on every read, and nothing is cached.
            return try {
                val json = JsonUtils.json
                // With the nullable serializer, a null redirectValue encodes as the JSON text
                // "null" rather than throwing or returning Kotlin null.
                json.encodeToString(RedirectValue.serializer().nullable, value)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        }
}
