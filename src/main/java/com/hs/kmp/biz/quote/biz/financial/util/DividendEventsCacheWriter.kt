/*
 * Serializes a nullable list of dividend events to JSON and stores it in the common cache
 * repository, replacing any entry under the same key.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * 缓存持久化
 */
internal class DividendEventsCacheWriter(
    private val memoryKey: String,
    private val data: List<OptionDividendEvent>?,
) {

    suspend fun write() {
        // The memory key is passed as both leading arguments; if encoding throws, the error is
        // logged and null is stored as the value.
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey,
            try {
                // A null list is encoded as the JSON literal null, which the nullable serializer
                // in the cache reader decodes back to null.
                JsonUtils.json.encodeToString(
                    ListSerializer(OptionDividendEvent.serializer()).nullable,
                    data,
                )
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            },
        )
    }
}
