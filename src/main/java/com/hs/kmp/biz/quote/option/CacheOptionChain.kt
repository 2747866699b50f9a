/*
 * Serializes an option chain list to JSON and stores it in the data center common repository under
 * memoryKey, storing null when encoding fails.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * 期权链缓存
 */
suspend fun cacheOptionChain(memoryKey: String, data: List<OptionChainItem>?) {
    // A null list is encoded as the JSON text null, not as a missing value.
    val encodeData = try {
        JsonUtils.json.encodeToString(
            ListSerializer(OptionChainItem.serializer()).nullable,
            data
        )
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, encodeData)
}
