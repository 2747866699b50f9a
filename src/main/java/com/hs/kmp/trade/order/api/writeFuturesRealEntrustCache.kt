/*
 * Serializes the bean to JSON and stores it in the shared cache repository, using memoryKey as
 * both key0 and key1.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.trade.order.bean.FuturesOrderResponseBean
import kotlinx.serialization.encodeToString

/**
 * 异步("suspend"的作用)写入缓存
 * @param memoryKey 内存缓存 Key
 * @param data 接口返回的实际数据
 */
internal suspend fun writeFuturesRealEntrustCache(
    memoryKey: String, data: FuturesOrderResponseBean?
) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = try {
            // If encoding throws, the error is logged and null is stored as the value instead of
            // aborting the write.
            JsonUtils.json.encodeToString<FuturesOrderResponseBean?>(data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        },
    )
}
