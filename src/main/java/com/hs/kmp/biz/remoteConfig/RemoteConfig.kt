/*
 * Holds three nullable string-to-string maps as a serializable config and encodes itself through
 * the shared JsonUtils.json instance, logging and swallowing encoding exceptions.
 */
package com.hs.kmp.biz.remoteConfig

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class RemoteConfig(
    val switches: Map<String, String>?,
    val h5Urls: Map<String, String>?,
    val commons: Map<String, String>?,
) {
    // Serializes this config to JSON; returns null if encoding fails.
    fun toJson(): String? {
        return try {
            JsonUtils.json.encodeToString(this)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    }
}
