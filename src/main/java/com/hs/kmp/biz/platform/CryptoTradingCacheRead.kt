/*
 * Reads the cached crypto trading record for the provider's memory key from the common repository,
 * decodes its JSON into a nullable CryptoCurrencyTradingBean, and passes the result to a waiting
 * coroutine through the supplied continuation. If the read fails, decoding still runs on an empty
 * string. If decoding fails, the error is logged and the continuation resumes with null.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.agreement.CryptoCurrencyTradingBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

class CryptoTradingCacheRead(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<CryptoCurrencyTradingBean?>
) {
    suspend fun read() {
        // Stays empty when the key has no row, when that row's value_ is null, or when the query
        // throws.
        var cacheString = ""
        try {
            val quotations = DcCacheUtil.commonRepository
                .selectByKey0(provider.memoryKey())
                .first()
                .getOrNull(0)
            quotations?.value_?.let { cacheString = it }
        } catch (e: Exception) {
            // 读取缓存失败时按空字符串解码
        }
        val cache = try {
            JsonUtils.json.decodeFromString(
                deserializer = CryptoCurrencyTradingBean.serializer().nullable,
                string = cacheString
            )
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $cacheString 解码异常", e, JsonUtils.getTag())
            null
        }
        continuation.resume(cache)
    }
}
