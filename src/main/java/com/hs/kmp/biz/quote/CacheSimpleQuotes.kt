/*
 * Encodes a possibly null list of possibly null simple quotes as JSON and stores the string in the
 * common cache repository, passing the key as both of the first two arguments.
 */
package com.hs.kmp.biz.quote

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

@OptIn(ExperimentalSerializationApi::class)
suspend fun cacheSimpleQuotes(memoryKey:String, data: List<StockSimpleQuoteBean>?) {
    val dataString = try {
        JsonUtils.json.encodeToString(
            ListSerializer(StockSimpleQuoteBean.serializer().nullable).nullable,
            data
        )
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // An encoding failure is logged and null is passed on, so the cache write still happens.
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, dataString)
}
