/*
 * Serializes a trade list to JSON and stores it in the common repository, passing the memory key
 * as both of the first two arguments.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.explore.bean.FinancialTradeBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

class CacheWriter(private val memoryKey: String, private val data: Any?) {

    suspend fun write() {

        // If data is not a list of FinancialTradeBean, the cast or the encoding throws; the error
        // is logged and null is stored instead of JSON. A null list is stored as the text null.
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey,
            try {
                @Suppress("UNCHECKED_CAST")
                JsonUtils.json.encodeToString(
                    ListSerializer(FinancialTradeBean.serializer()).nullable,
                    data as List<FinancialTradeBean>?
                )
            } catch (e: Exception) {
                HSKLog.error(
                    "encodeToString throw Exception",
                    e,
                    JsonUtils.getTag()
                )
                null
            }
        )
    }
}
