/*
 * Reads the cached search status stored under the provider's memory key. It takes the first
 * emission of the query flow and that list's first row value, decodes it as JSON and resumes the
 * continuation with the bean.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchStatusBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

suspend fun readSearchHistory(provider: DcProvider, continuation: CancellableContinuation<SearchStatusBean?>) {
    continuation.resume(
        try {
            // A failed lookup, an empty flow or an empty row list falls back to an empty string.
            // Decoding then fails, and that error is logged, so the continuation gets null instead
            // of an exception.
            DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
        } catch (e: Exception) {
            ""
        }.let {
            try {
                JsonUtils.json.decodeFromString(SearchStatusBean.serializer().nullable, it)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $it 解码异常", e, JsonUtils.getTag())
                null
            }
        }
    )
}
