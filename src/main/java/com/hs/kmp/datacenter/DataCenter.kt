package com.hs.kmp.datacenter

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.datacenter.provider.DcCommonApiProvider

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

    /**
     * A provider for common API data as T on baseUrl + apiPath, with the cache on and the given read
     * strategy; callers adjust it through config and start it. setControl (false at every call)
     * changes nothing here.
     */
    inline fun <reified T> request(
        baseUrl: HSBaseUrl,
        apiPath: String,
        params: Map<String, Any?>?,
        methodType: HSRequestType?,
        readStrategy: DcReadStrategyType,
        setControl: Boolean,
    ): DcCommonApiProvider<T> = DcInstanceHolder.getCommonData<T>(baseUrl, apiPath, params, methodType).also {
        it.dcApiConfig.enabled = true
        it.dcApiConfig.readStrategy = readStrategy
    }
}

/**
 * Requests the common API data of [params] (base URL, path, params, type) as T through a provider set
 * up by [config]; the answer (cache or server) or the failure goes to [callBack].
 */
inline fun <reified T> getCommonData(params: ApiParams, noinline config: DcApiConfig.() -> Unit, callBack: DcCallBack<T>) {
    DcInstanceHolder.getCommonData<T>(params.baseUrl, params.urlPath, params.params, params.type).config(config).request(callBack)
}
