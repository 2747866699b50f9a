/*
 * Encodes data as JSON and inserts or replaces it in the common table, with memoryKey in both key
 * columns. If encoding fails, the error is logged and null is stored.
 */
package com.hs.kmp.datacenter.cache

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.encodeToString

internal suspend inline fun <reified T> putCommonInner(memoryKey:String, data: T) {
    val strValue = try {
        JsonUtils.instance.json.encodeToString(data)
    } catch (e: Exception) {
        HSKLog.e("encodeToString throw Exception", e, JsonUtils.instance.tag)
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, strValue)
}
