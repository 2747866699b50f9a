/*
 * Serializes a SearchClassBean to JSON and stores it under memoryKey, passed as both of the first
 * two arguments.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchClassBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

internal suspend fun saveSearchClassCache(memoryKey: String, data: SearchClassBean?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            JsonUtils.json.encodeToString<SearchClassBean?>(data)
        } catch (e: Exception) {
            // On encode failure null is still passed on to insertOrReplaceItem.
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
