/*
 * Reads the cached SearchHelpBean for a provider's memoryKey and resumes the waiting continuation
 * with a success result.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchHelpBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.builtins.nullable

class SearchHelpCacheReader(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<SearchHelpBean?>,
) {
    suspend operator fun invoke() {
        // Only the first emission of the key query is used, and from it the first row's value_. A
        // missing row, a null value or any exception gives an empty string.
        val jsonString = try {
            provider.memoryKey()
                .let { DcCacheUtil.commonRepository.selectByKey0(it).first().getOrNull(0)?.value_ ?: "" }
        } catch (e: Exception) {
            ""
        }
        // A decode failure is logged with the raw string and becomes null, which the caller treats
        // as a cache miss.
        val searchHelp = try {
            JsonUtils.json.decodeFromString(SearchHelpBean.serializer().nullable, jsonString)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $jsonString 解码异常", e, JsonUtils.getTag())
            null
        }
        continuation.resumeWith(Result.success(searchHelp))
    }
}
