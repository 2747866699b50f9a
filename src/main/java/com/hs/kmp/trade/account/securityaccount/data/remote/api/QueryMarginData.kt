/*
 * Fetches margin ratio data for the given security codes. It starts a SuspendRequestProvider
 * inside suspendCancellableCoroutine and suspends until one of three callbacks resumes it.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.MarginDataDto
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("UNCHECKED_CAST")
internal suspend fun queryMarginData(securityCodes: String): List<MarginDataDto> {
    val url = HSAppUrl.Platform
    val urlPath = "/margin/queryMarginRatio/batch"
    val paramMap = mapOf("securityCodes" to securityCodes)
    val requestType = HSRequestType.FormJson
    // The value that the success or response callback resumes with is cast unchecked to
    // List<MarginDataDto>. The failure callback resumes with an exception instead.
    return suspendCancellableCoroutine<Any?> { continuation ->
        val requestProvider = SuspendRequestProvider(
            url = url,
            urlPath = urlPath,
            paramMap = paramMap,
            requestType = requestType,
            enabled = false,
            timeoutMillis = null
        )
        requestProvider.dcApiConfig.enabled = true
        requestProvider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        requestProvider.setUrlParams(url, urlPath, paramMap, requestType)
        // When invoked, ApiConfigurer with useCache = false sets the config to disabled with
        // ONLY_SERVER, unlike the values assigned just above.
        requestProvider.config(ApiConfigurer(useCache = false)).start(
            SuccessResumer(continuation),
            ResponseResumer(continuation),
            FailureResumer(continuation)
        )
    } as List<MarginDataDto>
}
