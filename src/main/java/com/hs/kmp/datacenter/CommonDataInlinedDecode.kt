/*
 * Reads the JSON string cached under the provider's memory key, decodes it to T and hands the
 * result to the supplied continuation rather than returning it.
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

class CommonDataInlinedDecode(
    @PublishedApi internal val provider: DcProvider,
) {

    suspend inline operator fun <reified T : Any?> invoke(continuation: CancellableContinuation<T?>) {
        val string = try {
            // Takes the query's first emission and its first row; a missing row, a null value or
            // any exception during the read gives an empty string.
            DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value.orEmpty()
        } catch (ioe: Exception) {
            ""
        }
        val result: T? = try {
            JsonUtils.json.decodeFromString<T?>(string)
        } catch (e: Exception) {
            HSKLog.logException("JSON字符串 $string 解码异常", e, JsonUtils.logTag)
            null
        }
        // Resuming a continuation twice throws, so the caller must not resume it elsewhere.
        continuation.resume(result)
    }
}
