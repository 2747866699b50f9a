/*
 * Builds a tracking event whose string properties are set through chained put calls. send() then
 * turns it into JSON with device info and passes it to saveLogan on an IO coroutine. Instances
 * come only from create, with type 1 unless one is given.
 */
package com.hs.kmp.baselib.logger

import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class EventTracker private constructor(
    private val event: String, private var type: Int = 1
) {

    private val properties = mutableMapOf<String, String>()

    fun send() {
        // Each send starts in a new scope that nothing holds, so callers can't await or cancel it,
        // and failures are only logged at info level.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val json = buildJsonObject {
                    put("trackName", event)
                    put("publicProperties", LogJsonBuilder.deviceInfoJson())
                    put("eventProperties", LogJsonBuilder.mapToJson(properties))
                }
                saveLogan(type, json.toString())
            } catch (e: Throwable) {
                HSKLog.i("EventTracker", "end error: $e")
            }
        }
    }


    fun put(key: String, value: String): EventTracker {
        properties[key] = value
        return this
    }

    fun put(key: String, map: Map<String, Any>): EventTracker {
        // A nested map is stored as its JSON text, as a plain string value.
        properties[key] = LogJsonBuilder.mapToJson(map).toString()
        return this
    }

    companion object {
        @JvmStatic
        fun create(event: String): EventTracker {
            return EventTracker(event)
        }

        @JvmStatic
        fun create(event: String, type: Int): EventTracker {
            return EventTracker(event, type)
        }
    }
}
