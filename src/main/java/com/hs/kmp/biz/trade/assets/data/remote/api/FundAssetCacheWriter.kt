/*
 * Serializes a FundAssetDto to JSON and stores it in the common cache, using memoryKey as both
 * keys. If encoding fails, the error is logged and null is stored under those keys instead.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond.FundAssetDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

/**
 * 将基金资产数据序列化为 JSON 后写入通用缓存，序列化失败时写入 null。
 */
internal suspend fun writeFundAssetCache(memoryKey: String, data: FundAssetDto?) {
    val commonRepository = DcCacheUtil.commonRepository
    val jsonStr = try {
        // Because the declared type is nullable, a null data value encodes to the JSON literal
        // null rather than throwing.
        JsonUtils.json.encodeToString<FundAssetDto?>(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = jsonStr,
    )
}
