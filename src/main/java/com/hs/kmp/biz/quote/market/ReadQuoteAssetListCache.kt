/*
 * Loads a cached string list for a provider and hands it to a waiting continuation. It takes the
 * first row stored under the provider's memory key. A read exception or a missing row becomes an
 * empty string. It then decodes the result as a nullable list of strings. A decode failure is
 * logged, and the continuation resumes with null instead of an exception.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

suspend fun readQuoteAssetListCache(provider: DcProvider, continuation: CancellableContinuation<List<String>?>) {
    val v = try {
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey())
            .first()
            .getOrNull(0)
            ?.value_
    } catch (e: Exception) {
        ""
    } ?: ""
    continuation.resume(
        try {
            JsonUtils.json.decodeFromString(
                ListSerializer(String.serializer()).nullable,
                v,
            )
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $v 解码异常", e, JsonUtils.getTag())
            null
        },
    )
}
