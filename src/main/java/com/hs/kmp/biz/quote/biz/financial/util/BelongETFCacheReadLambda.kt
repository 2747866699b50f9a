/*
 * Reads the cached BelongETFResponse JSON stored under the provider's memory key, decodes it, and
 * hands the result to the waiting continuation. Cache errors and decode errors both end in a null
 * result rather than an exception.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFResponse
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

suspend fun BelongETFCacheReadLambda(provider: DcProvider, continuation: CancellableContinuation<BelongETFResponse?>): Unit {
    var dataStr = ""
    // a failed cache lookup leaves an empty string
    try {
        // Takes only the first emission of the query flow and the first row in it. If there is no
        // row or its value_ is null, the fallback string is used.
        dataStr = DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
    } catch (e: Exception) {
    }
    val data = try {
        JsonUtils.json.decodeFromString<BelongETFResponse?>(dataStr)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $dataStr 解码异常", e, JsonUtils.getTag())
        null
    }
    // Always resumes with success, so callers get either the decoded object or null.
    continuation.resumeWith(Result.success(data))
}
