/*
 * Serializes a response payload as nullable EmptyData JSON and stores it in the common cache
 * repository, using the memory key as both key arguments.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

suspend fun cacheRequestData(memoryKey: String, data: Any?) {
    val commonRepository = DcCacheUtil.commonRepository
    val value = try {
        JsonUtils.json.encodeToString(
            EmptyData.serializer().nullable,
            data as EmptyData?
        )
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // A failed encode, including a failed cast to EmptyData?, still writes a null value under
        // the key.
        null
    }
    commonRepository.insertOrReplaceItem(memoryKey, memoryKey, value)
}
