/*
 * Serializes a quote list to JSON and stores it in the common cache repository under the given
 * key.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

internal suspend fun saveUsSimpleCache(memoryKey: String, data: ArrayList<StockSimpleQuoteBean>) {
    val value = try {
        JsonUtils.json.encodeToString(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    // An encoding failure still writes the row, with a null value; memoryKey fills both key
    // arguments.
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        value
    )
}
