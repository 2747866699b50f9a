/*
 * Serializes a query result of type T to JSON and stores it in the data-center cache repository,
 * passing the memory key for both of the first two arguments.
 */
package com.hs.kmp.trade.execution.ordermodify.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.serializer

internal suspend inline fun <reified T> cacheQueryResult(memoryKey: String, data: T?) {
    val commonRepository = DcCacheUtil.commonRepository
    val value = try {
        JsonUtils.json.encodeToString(JsonUtils.json.serializersModule.serializer<T?>(), data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // If encoding fails, the value becomes null and the entry is still inserted or replaced.
        null
    }
    commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        value
    )

}
