/*
 * Encodes data as T and stores the JSON in the common repository under memoryKey.
 */
package com.hs.kmp.datacenter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

class CommonDataInlinedStore(
    @PublishedApi internal val memoryKey: String,
    @PublishedApi internal val data: Any?
) {

    /**
     * T is non-null, so null data fails the cast inside the try.
     */
    suspend inline operator fun <reified T : Any> invoke() {
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey,
            try {
                JsonUtils.json.encodeToString<T>(data as T)
            } catch (e: Exception) {
                // A failed cast or encoding is logged and null is stored.
                HSKLog.logException("encodeToString throw Exception", e, JsonUtils.logTag)
                null
            }
        )
    }
}
