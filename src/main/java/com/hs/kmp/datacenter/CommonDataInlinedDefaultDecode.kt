/*
 * Loads the cached JSON for the provider's memory key and decodes it to T, delivering the outcome
 * through the given continuation.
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

class CommonDataInlinedDefaultDecode(
    @PublishedApi internal val provider: DcProvider,
) {

    suspend inline operator fun <reified T : Any?> invoke(continuation: CancellableContinuation<T?>) {
        val string = try {
            DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value.orEmpty()
        } catch (ioe: Exception) {
            ""
        }
        val result: T? = try {
            JsonUtils.json.decodeFromString<T?>(string)
        } catch (e: Exception) {
            // Any decode exception is logged with the offending text and becomes null, so the
            // continuation is still resumed.
            HSKLog.logException("JSON字符串 $string 解码异常", e, JsonUtils.logTag)
            null
        }
        continuation.resume(result)
    }
}
