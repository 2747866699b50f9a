/*
 * Loads the cached JSON for a provider's memory key, decodes it as T and delivers the result by
 * resuming the given continuation.
 */
package com.hs.kmp.datacenter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

@PublishedApi internal object DefaultCacheReader {
    /**
     * 从缓存读取数据
     * @param provider 提供缓存key的数据提供者
     * @param continuation 接收解码结果
     */
    suspend inline operator fun <reified T : Any?> invoke(
        provider: DcProvider,
        continuation: CancellableContinuation<T?>
    ) {
        // 读取失败或无缓存时按空字符串解码
        val jsonStr = try {
            // Takes the first emission of the key query and its first row; no row, a null value or
            // a query exception all fall back to an empty string.
            DcCacheUtil.commonRepository
                .selectByKey0(provider.memoryKey()).first()
                .getOrNull(0)
                ?.value ?: ""
        } catch (ignore: Exception) {
            ""
        }
        continuation.resume(try {
            // Decode exceptions are logged with the raw string and yield null, so the continuation
            // is resumed either way.
            JsonUtils.json.decodeFromString(jsonStr)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
            null
        })
    }
}
