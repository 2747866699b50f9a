package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until one callback fires. Data and success both resume with the list, and a failure is
 * rethrown to the caller. Whatever arrives once it has resumed (the server answer after the cached
 * list) or been cancelled is dropped.
 */
suspend fun queryGexStockExpireDateList(securityCode: String?, dataType: String?): List<ExpireDateBean> = suspendCancellableCoroutine { continuation ->
    GexStockExpireDateApiProvider(
        url = HSAppUrl.Hq,
        path = "/hq/queryUsOptionExerciseDateVosAndStrikeList",
        map = mapOf("securityCode" to (securityCode ?: ""), "dataType" to (dataType ?: "")),
        requestType = HSRequestType.FormJson,
        enabled = false, timeoutMillis = null,
    ).apply {
        // The cache key is built from the url parameters, as the other Gex requests set them.
        setUrlParams(HSAppUrl.Hq, "/hq/queryUsOptionExerciseDateVosAndStrikeList", mapOf("securityCode" to (securityCode ?: ""), "dataType" to (dataType ?: "")), HSRequestType.FormJson)
        // Read strategy and cache are set here.
        config {
            enabled = true
            readStrategy = DcReadStrategyType.CACHE_SERVER
        }
    }.start(
        response = { if (continuation.isActive) continuation.resume(it) {} },
        responseFromCache = { if (continuation.isActive) continuation.resume(it) {} },
        failed = { code, msg -> if (continuation.isActive) continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405"))) },
    )
}
