/*
 * Stores an option ranking list as JSON in the common repository, passing the memory key as both
 * key arguments.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun writePreUsOptionRankingCache(memoryKey: String, data: List<OptionRankBean>) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            JsonUtils.json.encodeToString(data)
        } catch (e: Exception) {
            // If encoding fails, the error is logged and null is stored as the value instead of
            // throwing.
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
