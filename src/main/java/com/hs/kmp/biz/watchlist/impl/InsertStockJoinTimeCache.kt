/*
 * Serializes an optional SecurityItemForJoin to JSON and stores it in the common cache repository,
 * with memoryKey passed as both key arguments.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.watchlist.bean.SecurityItemForJoin
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun insertStockJoinTimeCache(memoryKey: String, data: SecurityItemForJoin?) {
    // 序列化失败时写入 null
    val value: String? = try {
        JsonUtils.json.encodeToString<SecurityItemForJoin?>(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        value,
    )
}
