package com.draledor.stock.tool

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Sends the app's analytics events to Sensors Analytics, with their properties, while tracking is
 * enabled (Initializer sets it from the app's switch). The description of an event names it for
 * people and is not sent.
 */
object SensorsTracker {
    @JvmStatic
    var enabled: Boolean = false

    @JvmStatic
    fun trackEventWithProps(event: String, desc: String, props: Map<String, Any?>?) {
        send(event, props)
    }

    /** Properties as key-value pairs, each pair an array {key, value}. */
    @JvmStatic
    fun trackEventWithPairs(event: String, desc: String, vararg pairs: Array<String?>) {
        send(event, pairsToMap(pairs))
    }

    @JvmStatic
    fun trackEventWithoutContext(event: String, desc: String) {
        send(event, null)
    }

    @JvmStatic
    fun trackEvent(event: String, desc: String, props: Map<String, Any?>?) {
        send(event, props)
    }

    @JvmStatic
    fun trackEvent(event: String, desc: String, pairs: Array<Array<String?>>) {
        send(event, pairsToMap(pairs))
    }

    /** Starts the duration of event; trackTimerEnd2 sends it with the time passed. */
    @JvmStatic
    fun trackTimerStart2(event: String) {
        if (enabled) {
            SensorsDataAPI.sharedInstance().trackTimerStart(event)
        }
    }

    @JvmStatic
    fun trackTimerEnd2(event: String, desc: String, props: Map<String, Any?>?) {
        if (enabled) {
            SensorsDataAPI.sharedInstance().trackTimerEnd(event, toJson(props))
        }
    }

    private fun send(event: String, props: Map<String, Any?>?) {
        if (enabled) {
            SensorsDataAPI.sharedInstance().track(event, toJson(props))
        }
    }

    private fun pairsToMap(pairs: Array<out Array<String?>>): Map<String, Any?> =
        pairs.filter { it.size >= 2 && it[0] != null }.associate { it[0]!! to it[1] }

    private fun toJson(props: Map<String, Any?>?): JSONObject {
        val json = JSONObject()
        props?.forEach { (key, value) -> json.put(key, value ?: "") }
        return json
    }
}
