/*
 * Serializes a logout result as ResultBean and stores it under the memory key, the same key that
 * TransLogoutCacheReader later looks up through key0.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.tradelogin.util.ResultBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

internal class TransLogoutCacheWriter(
    private val memoryKey: String,
    private val data: Any?
) {
    suspend fun run() {
        val value = try {
            // A value that is not a ResultBean throws ClassCastException here; the error is logged
            // and a null value is stored.
            JsonUtils.json.encodeToString<ResultBean?>(data as ResultBean?)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            key0 = memoryKey,
            key1 = memoryKey,
            value = value
        )
    }
}
