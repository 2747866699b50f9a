/*
 * Stores buying-power data as JSON in the data-center common repository, with the memory key
 * passed as both of the first two arguments.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.UnitedBuyPowerDto
import com.hs.kmp.datacenter.cache.DcCacheUtil

import kotlinx.serialization.encodeToString

/**
 * 将 [UnitedBuyPowerDto] 序列化后写入缓存。
 */
suspend fun writeBuyingPowerCache(memoryKey: String, data: UnitedBuyPowerDto?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            // If encoding throws, the error is logged and null is passed as the value, so the
            // caller never sees the exception.
            JsonUtils.json.encodeToString(data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        },
    )
}
