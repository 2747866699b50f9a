/*
 * Serializes a combo option quote response to JSON and stores it in the shared common repository,
 * using memoryKey for both key arguments.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

/**
 * 将组合期权快照序列化后以 memoryKey 写入本地缓存，序列化失败时写入 null
 */
internal suspend fun saveComboOptionSnapshotCache(memoryKey: String, data: ComboOptionQuoteResponse?) {
    val commonRepository = DcCacheUtil.commonRepository
    // If encoding fails, the error is logged and the entry is still overwritten with null instead
    // of being skipped.
    val jsonString = try {
        JsonUtils.json.encodeToString(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        jsonString
    )
}
