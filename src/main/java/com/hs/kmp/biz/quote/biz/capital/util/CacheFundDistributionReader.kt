/*
 * Reads the fund-distribution JSON cached under the provider's memory key and resumes the waiting
 * continuation with the decoded bean, or with null when decoding fails.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.capital.bean.FundDistributionBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

internal suspend fun readFundDistributionCache(
    provider: DcProvider,
    continuation: CancellableContinuation<FundDistributionBean?>,
) {
    // a failed cache lookup falls back to an empty string
    val json: String = (try {
        // Only the first emission of the key0 query is awaited, and only its first row's value is
        // used; an empty result gives null.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_
    } catch (e: Exception) {
        null
    }) ?: ""
    val value = try {
        JsonUtils.json.decodeFromString<FundDistributionBean?>(json)
    } catch (e: Exception) {
        // A decode failure is logged with the raw JSON instead of propagating.
        HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
        null
    }
    continuation.resume(value)
}
