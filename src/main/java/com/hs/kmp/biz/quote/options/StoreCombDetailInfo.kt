/*
 * Serializes an OptionCombDetailResp to JSON and stores it in the common repository, using
 * memoryKey as both key arguments.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailResp
import com.hs.kmp.datacenter.cache.DcCacheUtil

suspend fun storeCombDetailInfo(memoryKey: String, data: OptionCombDetailResp) {
    val json = try {
        JsonUtils.json.encodeToString(OptionCombDetailResp.serializer(), data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    // If encoding failed, json is null and is still written, replacing any earlier row for this
    // key.
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, json)
}
