package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

/**
 * Serializes data to JSON and inserts or replaces the cache row, using the memory key as both key0
 * and key1 so that readCache's lookup by key0 finds it. If encoding fails, the error is logged and
 * null is passed as the value.
 */
suspend fun storeCache(memoryKey: String, data: Any?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = try {
            JsonUtils.json.encodeToString<Any?>(data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
