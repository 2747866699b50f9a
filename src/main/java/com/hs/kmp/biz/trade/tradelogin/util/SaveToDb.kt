/*
 * Serializes a ResultBean, possibly null, and stores it in the common repository under the given
 * key.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

suspend fun saveToDb(
    memoryKey: String,
    data: ResultBean?,
) {
    val commonRepository = DcCacheUtil.commonRepository
    val json =
        try {
            JsonUtils.json.encodeToString(ResultBean.serializer().nullable, data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            // If encoding fails, the error is logged and the row is still written, with null as
            // its value.
            null
        }
    commonRepository.insertOrReplaceItem(memoryKey, memoryKey, json)
}
