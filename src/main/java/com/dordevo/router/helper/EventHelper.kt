/*
 * Adds the event name under the ipo_center_event key of a JSON redirect value and returns the
 * re-serialized text.
 */
package com.dordevo.router.helper

import app.json.JsonUtils2
import kotlin.jvm.JvmStatic

object EventHelper {
    @JvmStatic
    fun putEvent(redirectValue: String?,eventName:String?):String {
        val jsonObject = JsonUtils2.parseObject(redirectValue)
        jsonObject?.put("ipo_center_event",eventName)

        // When parsing yields null, the original text is returned instead, or an empty string when
        // that text is null too.
        return jsonObject?.toJSONString() ?: redirectValue ?: ""
    }
}
