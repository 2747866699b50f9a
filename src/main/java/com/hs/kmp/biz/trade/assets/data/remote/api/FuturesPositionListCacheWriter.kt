/*
 * Serializes a nullable futures position list to JSON and stores it in the DC common repository,
 * using the same memory key for both key columns.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.FuturesPositionListDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

internal suspend fun writeFuturesPositionListCache(
    memoryKey: String,
    data: FuturesPositionListDto?,
) {
    val commonRepository = DcCacheUtil.commonRepository
    // 序列化失败时写入 null
    val value = try {
        // Because the serializer is nullable, a null list encodes as the JSON literal null instead
        // of failing.
        JsonUtils.json.encodeToString(
            FuturesPositionListDto.serializer().nullable,
            data,
        )
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    commonRepository
        .insertOrReplaceItem(
            key0 = memoryKey,
            key1 = memoryKey,
            value = value,
        )
}
