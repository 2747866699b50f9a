/*
 * Reads the cached text stored under the provider's memoryKey, decodes it as a list of
 * CheckPlatformSignAgreementBean and resumes the given continuation with the result. Both the
 * success path and the decode-failure path reach the single resume call, so the continuation is
 * resumed once, with null when decoding fails.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.agreement.CheckPlatformSignAgreementBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

suspend fun readCheckPlatformSignAgreementCache(provider: DcProvider, continuation: CancellableContinuation<List<CheckPlatformSignAgreementBean?>?>) {
    val cacheValue = try {
        // Only the first emission of the flow and its first row are used; no row, a null value_ or
        // a query exception all leave an empty string to decode.
        val result = DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
        result
    } catch (ex: Exception) {
        ""
    }
    val cacheData = try {
        JsonUtils.json.decodeFromString<List<CheckPlatformSignAgreementBean?>?>(cacheValue)
    } catch (ex: Exception) {
        HSKLog.error("JSON字符串 $cacheValue 解码异常", ex, JsonUtils.getTag())
        null
    }
    continuation.resume(cacheData)
}
