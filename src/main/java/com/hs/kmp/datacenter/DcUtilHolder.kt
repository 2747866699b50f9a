/*
 * Offers a server-only suspending request built on DcInstanceHolder.getCommonData, plus an
 * overload that takes the base URL as url and the path as bizPath. Only urlPath reaches
 * getCommonData, and urlPath defaults to url. A call with url = "a/b" alone therefore requests
 * "a/b", and an explicit urlPath takes precedence over url.
 */
package com.hs.kmp.datacenter

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

@PublishedApi internal object DcUtilHolder {

    /**
     * 仅请求服务端（不读写缓存）并挂起到结果返回；失败时抛出 HsNetworkException，
     * 其 fromServer 仅对 "404"、"405" 为 false。url 与 urlPath 为同一路径的两种写法。
     * configure 在默认配置之后执行，可改读策略与缓存开关。
     */
    suspend inline fun <reified T> suspendRequest(
        baseUrl: HSBaseUrl,
        url: String = "",
        params: Map<String, Any?>? = null,
        requestType: HSRequestType? = null,
        urlPath: String = url,
        crossinline configure: DcApiConfig.() -> Unit = {},
    ): T = suspendCancellableCoroutine { continuation ->
        DcInstanceHolder.getCommonData<T>(baseUrl, urlPath, params, requestType)
            .config {
                // Caching stays off and reads go only to the server unless configure changes them;
                // no cache callback is given to start, and the dispatcher from defaultDispatcher()
                // is null.
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
                dispatcher = defaultDispatcher()
                configure()
            }
            .start(
                response = { continuation.resume(it) },
                failed = { code, msg ->
                    continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405")))
                },
            )
    }

    /** The same request with the base URL as url and the path as bizPath. */
    suspend inline fun <reified T> suspendRequest(url: HSBaseUrl, bizPath: String, params: Map<String, Any?>? = null, requestType: HSRequestType? = null): T =
        suspendRequest<T>(baseUrl = url, urlPath = bizPath, params = params, requestType = requestType)
}
