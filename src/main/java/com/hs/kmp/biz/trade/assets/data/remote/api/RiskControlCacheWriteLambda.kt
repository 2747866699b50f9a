/*
 * Encodes risk-control data as JSON and stores it in the shared data-center cache repository,
 * using the given key as both the memory key and the database key.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockRiskControlDataDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

internal inline suspend fun writeQueryRiskControlInfoCache(
    memoryKey: String,
    data: StockRiskControlDataDto?
) {
    val commonRepository = DcCacheUtil.commonRepository
    val databaseKey = memoryKey
    // If encoding throws, the error is logged and a null string is stored instead, so the write
    // still happens.
    val databaseStr = try {
        JsonUtils.json.encodeToString<StockRiskControlDataDto?>(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    commonRepository.insertOrReplaceItem(memoryKey, databaseKey, databaseStr)
}
