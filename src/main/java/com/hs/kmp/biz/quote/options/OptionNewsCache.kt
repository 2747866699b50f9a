/*
 * Stores an OptionNewsBean as JSON in the common cache repository, with the same memoryKey as both
 * key arguments.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionNewsBean
import com.hs.kmp.datacenter.cache.DcCacheUtil

internal suspend fun DcCacheUtil.cacheOptionNews(memoryKey: String, data: Any?) {
    val json = try {
        JsonUtils.json.encodeToString(OptionNewsBean.serializer(), data as OptionNewsBean)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    // This write also runs when encoding failed, and then stores null.
    commonRepository.insertOrReplaceItem(memoryKey, memoryKey, json)
}
