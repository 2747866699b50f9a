/*
 * Encodes time-sharing response data to JSON and stores it in the common repository under
 * memoryKey, as both key0 and key1. If encoding throws, the error is logged and a null value is
 * stored.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombTimeSharingResp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.SerializationStrategy

internal suspend fun writeCombTimeSharingCache(
    memoryKey: String,
    data: Any?,
) {
    val repository = DcCacheUtil.commonRepository
    val json = try {
        @Suppress("UNCHECKED_CAST")
        JsonUtils.json.encodeToString(OptionCombTimeSharingResp.serializer() as SerializationStrategy<Any?>, data)

    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    repository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = json
    )
}
