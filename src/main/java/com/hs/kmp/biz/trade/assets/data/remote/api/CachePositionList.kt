/*
 * Serializes a position map to JSON and writes it to the common cache repository, with memoryKey
 * passed as both the first and second arguments.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.SecurityPositionListDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun cachePositionList(
    memoryKey: String,
    data: HashMap<String, SecurityPositionListDto>?
) {
    val commonRepository = DcCacheUtil.commonRepository
    // If encoding fails, the error is logged and body becomes null, so the insert still runs and
    // stores a null body.
    val body = try {
        JsonUtils.json.encodeToString<HashMap<String, SecurityPositionListDto>?>(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        body
    )
}
