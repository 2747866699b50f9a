package com.hs.kmp.datacenter

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.config.DcApiConfig

/**
 * Entry point of the data center for callers outside this package.
 */
object DataCenter {
    /**
     * Asks the server only and suspends until the answer is parsed as T; a failure throws
     * HsNetworkException (see DcUtilHolder.suspendRequest).
     */
    suspend inline fun <reified T> suspendRequest(
        baseUrl: HSBaseUrl,
        urlPath: String,
        params: Map<String, Any?>? = null,
        requestType: HSRequestType? = null,
    ): T = DcUtilHolder.suspendRequest(baseUrl, urlPath = urlPath, params = params, requestType = requestType)

    /**
     * Reads common API data as T through a provider set up by config, and suspends until it is
     * delivered; null when the request fails.
     */
    suspend inline fun <reified T> getCommonData(
        baseUrl: HSBaseUrl,
        urlPath: String,
        params: Map<String, Any?>? = null,
        requestType: HSRequestType? = null,
        noinline config: DcApiConfig.() -> Unit = {},
    ): T? = DcInstanceHolder.getCommonData<T>(baseUrl, urlPath, params, requestType).config(config).requestSuspend()
}
