/*
 * Reads the cached JSON stored under a provider's memory key, decodes it into T, and resumes the
 * supplied continuation with the result, which is null when nothing can be decoded.
 */
package com.hs.kmp.trade.execution.ordermodify.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.serializer
import kotlin.coroutines.resume

private suspend inline fun <reified T> readCachedQuote(provider: DcProvider, continuation: CancellableContinuation<T?>) {
    val json = try {
        // Takes only the first emission of the key query and its first row; a missing row, a null
        // value or a read error all fall back to an empty string.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_
            ?: ""
    } catch (e: Exception) {
        ""
    }

    // 解析JSON字符串 (非异步)
    val data = try {
        JsonUtils.json.decodeFromString(JsonUtils.json.serializersModule.serializer<T?>(), json)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
        // Decoding failures resume the continuation with null rather than throwing to the caller.
        null
    }

    continuation.resume(data)
}
