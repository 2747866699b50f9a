/*
 * Suspending version of the provider's cacheData: encodes the bean to JSON and writes it under
 * memoryKey in the common repository, writing null when encoding throws, with no enabled check and
 * no new coroutine.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.serializer

suspend fun saveTouchCache(memoryKey: String, data: TouchSaveBean?) {
    var jsonString: String?
    try {
        jsonString = JsonUtils.json.encodeToString(JsonUtils.json.serializersModule.serializer<TouchSaveBean?>(), data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        jsonString = null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, jsonString)
}
