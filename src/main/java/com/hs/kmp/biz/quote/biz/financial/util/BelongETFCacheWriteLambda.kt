/*
 * Encodes a BelongETFResponse to JSON and stores it in the common repository under the given key.
 * The read lambda later fetches and decodes it by a provider's memory key.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFResponse
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun BelongETFCacheWriteLambda(memoryKey: String, data: BelongETFResponse?): Unit {
    val commonRepository = DcCacheUtil.commonRepository
    // a value that cannot be encoded is cached as null
    val dataStr = try {
        JsonUtils.json.encodeToString<BelongETFResponse?>(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    // The key fills both leading arguments. dataStr is null when data failed to encode.
    commonRepository.insertOrReplaceItem(
        memoryKey, memoryKey, dataStr
    )
}
