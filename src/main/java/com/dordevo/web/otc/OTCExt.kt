/*
 * Sends an analytics event through SensorsTracker only when the receiver string contains one of
 * two host substrings, and adds that string under the initialUrl key. One overload builds a fresh
 * ordered map from vararg pairs, and the other writes into the caller's map. Both catch any
 * Exception and log it at debug level, so a tracking failure does not reach the caller.
 */
package com.dordevo.web.otc

import app.log.Logger
import com.draledor.stock.tool.SensorsTracker

/**
 * A null receiver makes both checks false, so null URLs are never tracked.
 */
private fun String?.isVilVbkrUrl() = this?.contains("nss-feature.vil-vbkr.com") == true
        || (this?.contains("nss.vil-vbkr.com") == true)

fun String?.otcRecord(
    eventName: String,
    des: String,
    vararg params: Pair<String, Any?>
) {
    try {
        if (isVilVbkrUrl()) {
            val map = LinkedHashMap<String, Any?>()
            map["initialUrl"] = this ?: ""
            // The pairs are added after initialUrl, so a pair named initialUrl replaces the
            // receiver's value.
            params.forEach { map[it.first] = it.second }
            SensorsTracker.trackEventWithProps(eventName, des, map)
        }
    } catch (e: Exception) {
        Logger.debug("SensorsTool", "otcRecord error: $e")
    }
}

fun String?.otcRecord(eventName: String, des: String, map: MutableMap<String, Any>) {
    try {
        if (isVilVbkrUrl()) {
            // The key is written into the caller's map and stays there; toMap then hands the
            // tracker a separate copy.
            map["initialUrl"] = this ?: ""
            SensorsTracker.trackEventWithProps(eventName, des, map.toMap())
        }
    } catch (e: Exception) {
        Logger.debug("SensorsTool", "otcRecord error: $e")
    }
}
