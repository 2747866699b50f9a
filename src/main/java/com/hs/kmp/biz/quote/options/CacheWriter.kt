/*
 * Serializes OptionMoveClosePriceData, which may be null, to JSON and inserts or replaces it in
 * the common repository under memoryKey.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

internal class CacheWriter(
    private val memoryKey: String,
    private val data: OptionMoveClosePriceData?
) {
    suspend fun write() {
        val jsonString = try {
            JsonUtils.json.encodeToString(OptionMoveClosePriceData.serializer().nullable, data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", throwable = e, tag = JsonUtils.getTag())
            // On an encoding failure, null is stored in place of a string, so a later read finds
            // no usable JSON.
            null
        }
        // memoryKey is passed twice, as both of the first two arguments.
        DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, jsonString)
    }
}
