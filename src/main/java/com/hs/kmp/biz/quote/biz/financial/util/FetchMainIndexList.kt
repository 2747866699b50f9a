/*
 * Wraps the financial main-indicator list request as one suspend call. It builds the path and form
 * parameters and sets up a MainIndexSheetRequestProvider to read from cache and server. It then
 * turns the provider's start callbacks into either a single returned result or a thrown exception.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 *  函数式封装财务：主要指标列表数据
 */
suspend fun fetchMainIndexList(
    dataType: String?,
    securityCode: String?,
    quarters: String?,
    limit: String?,
    offset: String?
): SheetListDataBean? {
    val baseUrl = HSAppUrl.GlobalHq
    val urlPath = FinancialNetExtension.addApiPrefix(
        "fin/financial/queryMainIndexList",
        dataType
    )
    // securityCode and dataType are added only when non-null, but quarters, limit and offset are
    // always put, so a null there is kept as a key with a null value.
    val params = mutableMapOf<String, String?>().apply {
        securityCode?.let { put("securityCode", it) }
        dataType?.let { put("dataType", it) }
        put("quarters", quarters)
        put("limit", limit)
        put("offset", offset)
    }.toMap()

    val requestType = HSRequestType.FormJson

    val provider = MainIndexSheetRequestProvider(baseUrl, urlPath, params, requestType).apply {
        // The data-center API config is switched on and set to the CACHE_SERVER read strategy
        // before start is called further down.
        dcApiConfig.enabled = true
        dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        setUrlParams(baseUrl, urlPath, params, requestType)
    }

    // A server or cache answer resumes with its data; a failure fails this call with
    // HsNetworkException.
    return suspendCancellableCoroutine { cont ->
        provider.config { enabled = true }.start(
            { data -> cont.resume(data) },
            { data -> cont.resume(data) },
            { code, msg -> cont.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405"))) }
        )
    }
}
