/*
 * A serializable hot news entry whose redirect target can be turned back into a JSON string.
 */
package com.hs.kmp.biz.platform.bean

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import model.QuoteBean

@Serializable
data class HotNewsBean(
    val contentId: String?,
    val title: String?,
    val redirectType: String?,
    val redirectValue: RedirectValue?,
) : QuoteBean {
    /**
     * The nullable serializer means a null redirectValue encodes as the JSON text null instead of
     * failing.
     */
    fun getRedirectValueJson(): String? {
        val jsonStr = try {
            JsonUtils.json.encodeToString(
                RedirectValue.serializer().nullable,
                redirectValue
            )
        } catch (e: Exception) {
            // Any encoding exception is logged under the JsonUtils tag, and the caller gets null.
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        return jsonStr
    }
}
