/*
 * Serializes a five-day combination response and stores it under the given key, replacing any
 * earlier entry.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombFiveDayResp
import com.hs.kmp.datacenter.cache.DcCacheUtil

/** 保存/替换组合五日缓存 */
suspend fun saveCombFiveDayCache(
    memoryKey: String,
    data: Any?,
) {
    val content = try {
        JsonUtils.json.encodeToString(OptionCombFiveDayResp.serializer(), data as OptionCombFiveDayResp)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // A wrong data type or an encoding failure is logged and leaves content null, which is
        // still written.
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, content)
}
