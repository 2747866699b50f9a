/*
 * Serializes a nullable list of simple quote beans to JSON and writes it into the common cache
 * repository, with the memory key passed as both key arguments.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal suspend fun insertQuoteDetailMemory(memoryKey: String, data: List<StockSimpleQuoteBean>?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey, memoryKey,
        try {
            JsonUtils.json.encodeToString(ListSerializer(StockSimpleQuoteBean.serializer()).nullable, data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            // An encoding failure is logged and null is stored in place of the JSON, so the insert
            // still runs.
            null
        }
    )
}
