package com.hs.kmp.biz.remoteConfig

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject

@Serializable
data class RemoteConfigResponse(
    val patch: JsonObject?,
    val config: RemoteConfig?,
    // 系统维护
    val sysMaintenanceConfig: JsonObject?
) {

    /**
     * Encodes this response to a JSON string, or returns null if encoding fails.
     */
    fun toJson(): String? {
        // Any encoding exception is logged and turned into null, so callers must check for null
        // instead of catching; output follows the shared JsonUtils settings.
        return try {
            JsonUtils.json.encodeToString(this)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    }
}
