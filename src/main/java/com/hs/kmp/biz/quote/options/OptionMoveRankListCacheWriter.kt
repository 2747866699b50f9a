/*
 * Encodes one OptionChangeMainData to JSON and stores it under memoryKey, used for both key
 * columns. If data is null or the encoding fails, the error is logged and null is stored.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.datacenter.cache.DcCacheUtil

class OptionMoveRankListCacheWriter(
    private val memoryKey: String,
    private val data: OptionChangeMainData?,
) {
    suspend fun write() {
        val cacheString = try {
            JsonUtils.json.encodeToString(OptionChangeMainData.serializer(), data!!)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, cacheString)
    }
}
