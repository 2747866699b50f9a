/*
 * Encodes a nullable ComboOptionBookResponse to JSON and stores it in the common cache repository,
 * with memoryKey passed as both of the first two arguments. If the cast or the encoding throws,
 * the error is logged and null is stored instead.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

class ComboOptionCacheWriter(
    private val memoryKey: String,
    private val data: Any?,
) {
    suspend fun write() {
        val jsonStr = try {
            JsonUtils.json.encodeToString(
                ComboOptionBookResponse.serializer().nullable,
                data as ComboOptionBookResponse?,
            )
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, jsonStr)
    }
}
