/*
 * Stores a GEX bean as JSON in the common cache repository.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

internal suspend fun saveToCache(memoryKey: String, data: GexDataBean?) {
    // The key fills both key0 and key1; if encoding throws an exception, the error is logged and
    // null is stored as the value.
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = try {
            JsonUtils.json.encodeToString(data)
        } catch (e: Exception) {
            HSKLog.e("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
