/*
 * Reads the cached OptionMoveClosePriceData JSON stored under the provider's memory key, decodes
 * it, and resumes the waiting continuation with the result. Lookup and decode errors become null
 * instead of being thrown.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

internal class CacheReader(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<OptionMoveClosePriceData?>
) {
    suspend fun read() {
        val jsonString = try {
            // Only the first flow emission and its first row are used; no row or a null value
            // yields an empty string.
            DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value ?: ""
        } catch (e: Exception) {
            ""
        }
        val result = try {
            // A cache miss still passes through decoding, and any decode failure is logged and
            // mapped to null.
            JsonUtils.json.decodeFromString(OptionMoveClosePriceData.serializer().nullable, jsonString)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $jsonString 解码异常", throwable = e, tag = JsonUtils.getTag())
            null
        }
        // Resume may happen only once per continuation, so each instance's read must run once.
        continuation.resume(result)
    }
}
