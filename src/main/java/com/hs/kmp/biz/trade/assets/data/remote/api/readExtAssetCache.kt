/*
 * Loads the cached asset map for a provider's memory key and decodes it from JSON. The caller
 * stays suspended until an IO coroutine in the global scope resumes it with the map or null.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.ExtAssetInfoDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString

internal suspend fun DcCacheUtil.readExtAssetCache(provider: DcProvider): Any? = suspendCancellableCoroutine { continuation ->
    getGlobalScope().launch(Dispatchers.IO) {
        val jsonString = try {
            // Takes the first emission of the query flow and the first row of that list. No row, a
            // null value or a query exception each yield an empty string.
            commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
        } catch (e: Exception) {
            ""
        }
        val retValue: HashMap<String, ExtAssetInfoDto>? =
            try {
                JsonUtils.json.decodeFromString<HashMap<String, ExtAssetInfoDto>?>(jsonString)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $jsonString 解码异常", e, JsonUtils.getTag())
                null
            }
        continuation.resumeWith(Result.success(retValue))
    }
}
