/*
 * Serializes a possibly null EmptyData move-stocks response to JSON and stores it in the common
 * cache repository, using the memory key as both of the first two arguments.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

/**
 * @describe 移动股票响应缓存写入
 */
suspend fun writeMoveStocksCache(
    memoryKey: String,
    data: EmptyData?,
) {
    val json = try {
        JsonUtils.json.encodeToString(EmptyData.serializer().nullable, data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // On encoding failure the entry is still written, with null as its JSON.
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, json)
}
