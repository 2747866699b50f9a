/*
 * Requests option GEX chart data by building request parameters and running a GexDataProvider with
 * caching turned off. It suspends until the provider reports through its success, data or failure
 * callback, then returns the bean or throws the failure's exception.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 期权 GEX 图表数据请求。
 * 返回业务实体 [GexDataBean]，失败抛出异常。
 */
suspend fun gexChartDataRequest(
    securityCode: String?,
    dataType: String?,
    dates: List<Map<String, String?>>?,
): GexDataBean? {
    // A null security code or data type is sent as an empty string, while a null dates list is
    // passed on as null.
    val params = mapOf(
        "securityCode" to (securityCode ?: ""),
        "dataType" to (dataType ?: ""),
        "expireDates" to dates
    )

    // Suspends until one of the callbacks resumes continuation; a failure surfaces as HsNetworkException.
    return suspendCancellableCoroutine { continuation ->

        GexDataProvider(
            serverUrl = HSAppUrl.Hq,
            urlPath = "/hq/queryStockOptionGexData",
            requestParams = params,
            requestType = HSRequestType.FormJson,
        ).config(ConfigInit(cacheEnabled = false)).start(
            SuccessCallback(continuation),
            DataCallback(continuation),
            FailureCallback(continuation),
        )
    }
}
