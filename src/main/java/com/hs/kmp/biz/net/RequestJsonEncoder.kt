/*
 * Turns a value into JSON text through JsonUtils; instead of throwing, it logs any encoding
 * exception and returns null.
 */
package com.hs.kmp.biz.net

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.SerializationStrategy

object RequestJsonEncoder {

    fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String? {
        try {
            // A null element from JsonUtils also yields null.
            return JsonUtils.encodeToJsonElement(serializer, value)?.toString()
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        }
        return null
    }
}
