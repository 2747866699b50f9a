/*
 * Stores a string list as JSON in the common cache repository, passing the memory key for both key
 * arguments. If encoding throws, the error is logged and null is stored as the value.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

suspend fun saveQuoteAssetListCache(memoryKey: String, data: List<String>) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey, memoryKey,
        try {
            JsonUtils.json.encodeToString(ListSerializer(String.serializer()), data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        },
    )
}
