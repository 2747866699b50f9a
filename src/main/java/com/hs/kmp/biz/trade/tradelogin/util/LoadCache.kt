/*
 * Reads the cached JSON for a provider's memoryKey() from the common repository and decodes it
 * into a ResultBean, or null.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

suspend fun loadCache(provider: DcProvider): ResultBean? {
    val serializableStr =
        try {
            // Only the first row is used; a missing row or a query exception becomes an empty
            // string, and a decode failure below is logged and yields null.
            DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_
                ?: ""
        } catch (e: Exception) {
            ""
        }
    return try {
        JsonUtils.json.decodeFromString(ResultBean.serializer().nullable, serializableStr)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $serializableStr 解码异常", e, JsonUtils.getTag())
        null
    }
}
