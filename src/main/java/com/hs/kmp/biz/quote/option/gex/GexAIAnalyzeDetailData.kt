/*
 * Fetches the GEX AI detail bean for a security and data type as a suspend call by turning the
 * callback-based request start into a cancellable coroutine.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeDetailBean
import com.hs.kmp.datacenter.DcRequest
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun queryGexAIAnalyzeDetailData(
    securityCode: String,
    dataType: String
): GexAiAnalyzeDetailBean = suspendCancellableCoroutine { continuation ->
    val params = mapOf(
        "securityCode" to securityCode,
        "dataType" to dataType,
    )
    val request = DcInstanceHolder.getCommonData<GexAiAnalyzeDetailBean>(HSAppUrl.Platform, "/gex/ai/detail", params, HSRequestType.FormJson)
    request.dcApiConfig.enabled = true
    request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
    request.setUrlParams(HSAppUrl.Platform, "/gex/ai/detail", params, HSRequestType.FormJson)
    // The applier passed to config sets enabled to false and a server-only read strategy. Each of
    // the three callbacks resumes the same continuation: the two success callbacks resume with the
    // delivered bean, and the error callback resumes with a failure.
    request.config(CacheConfigApplier(false))
        .start(ResultResumer(continuation), ValueResumer(continuation), NetworkErrorResumer(continuation))
}
