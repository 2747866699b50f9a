/*
 * Stores a value as JSON in the common cache repository, with memoryKey used as the key.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

internal suspend fun writeCache(memoryKey: String, data: Any?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            JsonUtils.json.encodeToString(data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            // If the value cannot be encoded, the error is logged and null is stored, so the write
            // still happens.
            null
        },
    )
}
