/*
 * Looks up one security's detail quote by running a DetailQuoteProvider inside a suspending call.
 * The call returns the bean on a value or retry callback and throws HsNetworkException on an error
 * callback.
 */
package com.hs.kmp.biz.quote

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun queryDetailBySecurityCode(
    securityCode: String?,
    dataType: String?,
): StockDetailQuoteBean? {
    val requestUrl = HSAppUrl.Hq
    val requestPath = "/hq/queryDetailBySecurityCode"
    // whiteFlag is always "1". A null securityCode or dataType goes into the map as a null value.
    val requestParams = mapOf(
        "securityCode" to securityCode,
        "dataType" to dataType,
        "whiteFlag" to "1",
    )
    val requestType = HSRequestType.FormJson
    // The value and retry callbacks share one continuation. A second resume of a
    // CancellableContinuation throws IllegalStateException, so only the first of them to fire can
    // deliver.
    return suspendCancellableCoroutine { continuation ->
        // 根据证券代码查询行情详情
        DetailQuoteProvider(
            requestUrl = requestUrl,
            requestPath = requestPath,
            requestParams = requestParams,
            requestType = requestType,
            requestEnabled = false,
            requestTimeout = null,
        ).apply {
            // CacheStrategyConfigurer(false), given to config() below, sets enabled false and
            // ONLY_SERVER on whatever DcApiConfig it receives.
            dcApiConfig.enabled = true
            dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            setUrlParams(requestUrl, requestPath, requestParams, requestType)
        }.config(CacheStrategyConfigurer(false))
            .start(
                ResumeWithValueCallback(continuation),
                ResumeWithValueRetryCallback(continuation),
                ResumeWithErrorCallback(continuation),
            )
    }
}
