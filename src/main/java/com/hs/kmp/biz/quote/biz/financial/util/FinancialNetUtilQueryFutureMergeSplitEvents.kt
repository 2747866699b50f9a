/*
 * Fetches a security's merge and split events as a suspending call by wrapping a callback-based
 * data-center request in a cancellable coroutine. The API path gets a prefix that depends on
 * marketDataType. The nullable query values are sent as a form-JSON map. Success resumes with the
 * decoded list, and either failure callback resumes with null.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.bean.OptionMergeSplitEvent
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun queryFutureMergeSplitEvents(
    marketDataType: String?,
    securityCode: String?,
    offset: Int?,
    pageSize: Int?,
    lang: String?,
    onlyFuture: Boolean?,
    startDate: String?,
    sort: String?
): List<OptionMergeSplitEvent>? {
    val url = FinancialNetExtension.addApiPrefix("fin/financial/queryMergeSplit", marketDataType)
    // marketDataType is used twice: once to pick the path prefix and once sent here as "dataType".
    val params = mapOf(
        "securityCode" to securityCode,
        "offset" to offset,
        "pageSize" to pageSize,
        "lang" to lang,
        "dataType" to marketDataType,
        "onlyFuture" to onlyFuture,
        "startDate" to startDate,
        "sort" to sort
    )
    return suspendCancellableCoroutine { continuation ->
        val request = DcInstanceHolder.getCommonData<List<OptionMergeSplitEvent>>(HSAppUrl.GlobalHq, url, params, HSRequestType.FormJson)
        // These settings go on the request before start, so they apply to this call, which may
        // answer from cache and from server.
        request.dcApiConfig.enabled = true
        request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        request.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.FormJson)
        // cache and server may both answer, so only the first result resumes
        request.start(
            { data -> if (continuation.isActive) continuation.resume(data) },
            { _ -> if (continuation.isActive) continuation.resume(null) },
            { _, _ -> if (continuation.isActive) continuation.resume(null) }
        )
    }
}
