/*
 * Holds one position's function configuration (its identifiers, a grouping flag, and optional
 * group and function lists) and encodes it to JSON with the shared JsonUtils serializer.
 */
package com.hs.kmp.biz.functionConfig.data.remote.dto

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/**
 * Every property has a default, so decoding accepts JSON that omits any of these keys.
 */
@Serializable
data class FunctionConfigDto(
    val positionId: Long? = null,
    val positionCode: String? = null,
    val positionName: String? = null,
    val enableGroup: Boolean = false,
    val groups: List<FunctionGroupConfigDto>? = null,
    val functions: List<FunctionItemConfigDto>? = null
) {

    /** Serializes this config to JSON, or returns null if encoding fails. */
    fun toJsonString(): String? {
        // Encoding failures are logged and turned into null, so callers must handle a null result
        // rather than catch an exception.
        return try {
            JsonUtils.json.encodeToString<FunctionConfigDto>(this)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    }
}
