/*
 * Serializes a value, which may be null, as JSON with the shared Json instance and stores it under
 * the given key.
 */
package com.hs.kmp.datacenter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

@PublishedApi internal object DefaultCacheWriter {

    /**
     * 缓存写入
     * @param memoryKey 缓存key
     * @param data 缓存内容
     */
    suspend inline operator fun <reified T : Any?> invoke(memoryKey: String, data: T?) {
        // If encoding throws, the error is logged and null is still passed to the repository
        // instead of skipping the write.
        val codeInfo: String? = try {
            JsonUtils.json.encodeToString(data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        // The key is passed as both of the first two arguments.
        DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, codeInfo)
    }
}
