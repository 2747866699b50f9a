package com.hs.kmp.datacenter

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl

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
}
