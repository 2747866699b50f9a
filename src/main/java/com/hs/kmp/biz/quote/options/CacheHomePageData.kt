/*
 * Serializes the option home bean to JSON and stores it in the common cache repository, using the
 * given key for both key columns.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionHomeBean
import com.hs.kmp.datacenter.cache.DcCacheUtil

suspend fun cacheHomePageData(memoryKey: String, data: OptionHomeBean) {
    val value = try {
        JsonUtils.json.encodeToString(OptionHomeBean.serializer(), data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // If encoding fails, the entry is still written, with a null value.
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = value
    )
}
