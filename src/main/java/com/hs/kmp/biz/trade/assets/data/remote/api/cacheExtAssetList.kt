/*
 * Serializes an asset map to JSON and stores it in commonRepository, using the memory key both as
 * the item key and as the second key argument.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.ExtAssetInfoDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

@Suppress("UNCHECKED_CAST")
internal suspend fun DcCacheUtil.cacheExtAssetList(memoryKey: String, data: Any?) {
    commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            JsonUtils.json.encodeToString<HashMap<String, ExtAssetInfoDto>?>(
                data as HashMap<String, ExtAssetInfoDto>?
            )
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
