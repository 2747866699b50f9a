/*
 * Builds kotlinx JsonObject payloads for logs. One describes the device from getDevice() and adds
 * a current timestamp. The other turns an arbitrary map into string-valued fields.
 */
package com.hs.kmp.baselib.logger

import com.hs.kmp.baselib.utils.getCurrentTimestamp
import com.hs.kmp.baselib.utils.getDevice
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal object LogJsonBuilder {
    
    /**
     * 构建设备信息JSON
     */
    fun deviceInfoJson(): JsonObject = buildJsonObject {
        put("platform", getDevice().platformName())
        put("model", getDevice().deviceModel())
        put("brand", getDevice().deviceName())
        put("osVersion", getDevice().platformVersion())
        put("appVersion", getDevice().appVersion())
        put("timestamp", getCurrentTimestamp())
    }
    
    /**
     * 构建Map的JSON对象
     */
    fun mapToJson(data: Map<String, Any?>): JsonObject = buildJsonObject {
        data.forEach { (key, value) ->
            // 跳过空值，其余值统一转为字符串
            if (value != null) {
                // Example: mapOf("id" to 5, "x" to null) yields {"id":"5"}, because the null entry
                // is dropped and the number is stored as a JSON string.
                put(key, value.toString())
            }
        }
    }
}
