/*
 * Reads the cached logout result stored under the provider's memory key and decodes it as
 * ResultBean. It then resumes the waiting continuation with that result, or with null when
 * decoding fails.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.tradelogin.util.ResultBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

internal class TransLogoutCacheReader(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<Any?>,
) {
    suspend fun run() {
        // A missing or unreadable cache entry falls back to an empty string
        val jsonStr = try {
            // first() takes the first emission of the repository flow, and getOrNull(0) takes its
            // first row.
            DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
        } catch (e: Exception) {
            ""
        }

        val data = try {
            JsonUtils.json.decodeFromString<ResultBean?>(jsonStr)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
            null
        }

        // Both reads catch their own exceptions, so this resume is reached even when a read fails.
        continuation.resume(data)
    }
}
