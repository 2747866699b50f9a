/*
 * Reads a provider's cached split list and delivers it through a continuation the caller supplies.
 * invoke takes the first emission of selectByKey0 for provider.memoryKey(), decodes the stored
 * JSON and resumes the continuation with the list or null.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.SplitJointBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

class FinancialNetUtilQueryStockSplits4(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<Any?>,
) {
    suspend operator fun invoke() {
        // A failed cache read falls back to an empty string
        val responseString = try {
            // A missing row or a null value also yields "" through orEmpty.
            DcCacheUtil.commonRepository
                .selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_.orEmpty()
        } catch (e: Exception) {
            ""
        }
        // The continuation is resumed exactly once per invoke. An empty string fails to decode, so
        // an absent cache, an unreadable cache and bad JSON all resume with null.
        continuation.resume(
            try {
                JsonUtils.json.decodeFromString<List<SplitJointBean>?>(responseString)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $responseString 解码异常", e, JsonUtils.getTag())
                null
            }
        )
    }
}
