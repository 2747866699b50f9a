/*
 * Reads a cached KLineBean stored as JSON under the provider's memory key and hands the result to
 * a suspended caller through the continuation, not as a return value. A failed or empty repository
 * read leaves the string empty. A decoding failure is logged and the caller receives null.
 */
package com.hs.kmp.biz.quote.biz.kchart.net

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.kchart.bean.KLineBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

internal class MinuteKlineCacheRead(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<KLineBean?>,
) {
    suspend operator fun invoke() {
        // 读取缓存
        var cacheJsonStr = ""
        try {
            // Only the value_ of the first row matching key0 is used; no row, or a null value,
            // leaves cacheJsonStr empty.
            cacheJsonStr = DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
        } catch (e: Exception) {
            // 读取失败时按空字符串解码
        }

        // A continuation may be resumed only once, so invoke should run only once per instance.
        continuation.resume(
            try {
                JsonUtils.json.decodeFromString<KLineBean?>(cacheJsonStr)
            } catch (e: Exception) {
                // The raw string is logged with the error, and null is resumed in place of a bean.
                HSKLog.error("JSON字符串 $cacheJsonStr 解码异常", e, JsonUtils.getTag())
                null
            },
        )
    }
}
