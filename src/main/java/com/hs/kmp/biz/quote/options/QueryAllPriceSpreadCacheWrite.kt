/*
 * Serializes a price-spread response to JSON and stores it in the shared cache repository, using
 * the given key for both key arguments.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.QueryAllPriceSpreadResp
import com.hs.kmp.datacenter.cache.DcCacheUtil

suspend fun queryAllPriceSpreadCacheWrite(memoryKey: String, data: QueryAllPriceSpreadResp) {
    val repository = DcCacheUtil.commonRepository
    val value = try {
        JsonUtils.json.encodeToString(QueryAllPriceSpreadResp.serializer(), data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // When encoding fails, the value is null and insertOrReplaceItem still runs with it.
        null
    }
    repository.insertOrReplaceItem(memoryKey, memoryKey, value)
}
