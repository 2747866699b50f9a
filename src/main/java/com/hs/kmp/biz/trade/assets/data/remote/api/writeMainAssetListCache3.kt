/*
 * Serializes the asset map to JSON and stores it in the common cache repository, passing memoryKey
 * as both of the first two arguments. If encoding throws, the error is logged and null is stored
 * in place of the JSON.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MainAssetInfoDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

/**
 * 写入缓存
 */
@Suppress("unused")
suspend fun writeMainAssetListCache3(
    memoryKey: String, data: HashMap<String, MainAssetInfoDto>?
) {
    val commonRepository = DcCacheUtil.commonRepository
    val encoded = try {
        JsonUtils.json.encodeToString<HashMap<String, MainAssetInfoDto>?>(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        encoded,
    )
}
