/*
 * Stores a nullable list of strings as JSON text in the common cache repository, passing memoryKey
 * as both of the first two arguments.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

suspend fun writeFundFlowTimeSharingCache(memoryKey: String, data: List<String>?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        // A failed encoding is logged and stored as null
        try {
            // A null list encodes as JSON null because the serializer is nullable.
            JsonUtils.json.encodeToString(ListSerializer(String.serializer()).nullable, data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
