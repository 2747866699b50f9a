/*
 * Serializes a margin-data value to JSON and inserts or replaces it in the common cache
 * repository, passing the memory key as both of the first two arguments.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.MarginDataDto
import kotlinx.serialization.encodeToString

suspend fun cacheMarginData(memoryKey:String, data:Any?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            // A value that is not a list, or whose elements fail to encode, throws here and is
            // caught below, so null is stored instead.
            @Suppress("UNCHECKED_CAST")
            JsonUtils.json.encodeToString<List<MarginDataDto>?>(data as List<MarginDataDto>?)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
