/*
 * Builds JSON track events and writes them through Logger.verboseLevel. vlog queues sendVlog on
 * CommonExecutors, which wraps each event as trackName, publicProperties and eventProperties.
 * vlogAt passes type 1 and an empty tag.
 */
package com.dordevo.bizlog

import android.os.Build
import com.welvilio.sdk.agent.engine.external.JSONObjectInstrumentation
import com.draledor.network.NetworkUtils2
import com.draledor.stock.global.AppGlobals
import concurrent.CommonExecutors
import app.quotes.AppConfig
import app.log.Logger
import app.network2.NetworkType
import org.json.JSONObject
import router.ProviderHub

private val osVersion = Build.VERSION.RELEASE

private val deviceModel = Build.MANUFACTURER + " " + Build.MODEL

/**
 * This is a getter, so uid, network type and curTime are read again for every event. osVersion and
 * deviceModel are fixed when the file loads.
 */
private val commonProperties: Map<String, String?>
    get() = mapOf(
        "platformType" to "Android",
        "memberID" to ProviderHub.getUserinfoProvider().uid,
        "osVersion" to osVersion,
        "appVersion" to AppConfig.appName,
        "mobile" to deviceModel,
        "networkType" to networkType(),
        "language" to AppConfig.language,
        "curTime" to System.currentTimeMillis().toString()
    )

private fun networkType(): String {
    // Any network type other than wifi, mobile or none becomes "Unknown".
    return when (NetworkUtils2.getNetworkType(AppGlobals.getContext())) {
        NetworkType.NETWORK_WIFI -> "WIFI"
        NetworkType.NETWORK_MOBILE -> "Mobile"
        NetworkType.NETWORK_NONE -> "NotReachable"
        else -> "Unknown"
    }
}


private fun sendVlog(trackName: String, msg: Map<String, Any?>, tag: String, type: Int) {
    // JSON errors are logged here and not rethrown to the executor.
    try {
        val target = JSONObject()
        target.put("trackName", trackName)
        val pack = JSONObject(commonProperties)
        target.put("publicProperties", pack)
        val body = JSONObject(msg)
        target.put("eventProperties", body)
        Logger.verboseLevel(tag, JSONObjectInstrumentation.toString(target), type)
    } catch (e: Exception) {
        Logger.errorThrowable("VLogExt", "vlog error", e)
    }
}

fun vlog(type: Int,trackName: String, msg: Map<String, Any?>, tag: String = "",) {
    CommonExecutors.executeOnCommonPool {
        sendVlog(trackName, msg, tag, type)
    }
}

fun vlogAt(trackName: String, msg: Map<String, Any?>) {
    vlog(1,trackName, msg)
}
