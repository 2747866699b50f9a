/*
 * Serialises any object to JSON with a new Gson instance and returns an empty string if
 * serialisation throws.
 */
package com.hs.quotes.common.util

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.gson.Gson

@Instrumented
object GsonUtil {

    fun toJSONString(obj: Any?): String {
        return try {
            Gson().toJson(obj)
        } catch (e: Exception) {
            ""
        }
    }
}
