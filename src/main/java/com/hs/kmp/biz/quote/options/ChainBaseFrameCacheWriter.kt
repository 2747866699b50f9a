/*
 * Serializes a ChainBaseFrame to JSON and stores it in the common cache under memoryKey.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame
import com.hs.kmp.datacenter.cache.DcCacheUtil

internal suspend fun writeChainBaseFrameCache(
    memoryKey: String,
    data: ChainBaseFrame,
) {
    // If encoding throws, the error is logged and null is stored under the key instead.
    val value =
        try {
            JsonUtils.json.encodeToString(ChainBaseFrame.serializer(), data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        value,
    )
}
