/*
 * Writes a StockSimpleQuoteBean list to the common repository as JSON, passing memoryKey as both
 * key arguments of insertOrReplaceItem.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer

internal class SimpleQuoteCacheSaver(
    private val memoryKey: String,
    private val data: Any?,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun save() {
        val commonRepository = DcCacheUtil.commonRepository
        val simpleBean = ListSerializer(StockSimpleQuoteBean.serializer())
        // If data is not such a list or encoding fails, the error is logged and a null value is
        // stored under the key.
        val json = try {
            JsonUtils.json.encodeToString(simpleBean, data as List<StockSimpleQuoteBean>)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey,
            json
        )
    }
}
