/*
 * Exposes the US option chain endpoint as one suspending call. query builds an
 * OptionChainSuspendRequest for the given security codes and sets it to read the cache first, then
 * the server. It then turns the request's callbacks into the coroutine's result: a list from the
 * server or from the cache resumes the coroutine with that list, and a failure resumes it with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class OptionChainDataUsQuery internal constructor(
    private val securityCodes: String,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun query(): List<OptionChainItem>? {
        return suspendCancellableCoroutine { continuation ->
            val baseUrl = HSAppUrl.Hq
            val path = "/hq/listOptionChainDataUs"
            val params = mapOf("securityCodes" to securityCodes)
            val requestType = HSRequestType.FormJson
            OptionChainSuspendRequest(
                    baseUrl = baseUrl,
                    urlPath = path,
                    requestParams = params,
                    requestType = requestType,
                    enabled = false,
                    timeoutMillis = null,
                ).apply {
                    // The constructor's enabled = false only reaches the ApiParams built in
                    // queryServerResult. dcApiConfig is a separate data-center setting, and here
                    // it is switched on with CACHE_SERVER reading.
                    dcApiConfig.enabled = true
                    dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                    setUrlParams(
                        baseUrl = baseUrl,
                        urlPath = path,
                        params = params,
                        type = requestType,
                    )
                }.config(ConfigBlock(false)).start(
                response = {
                    continuation.resume(it as List<OptionChainItem>?)
                },
                responseFromCache = {
                    continuation.resume(it as List<OptionChainItem>?)
                },
                failed = { code, msg ->
                    continuation.resumeWithException(
                        HsNetworkException(
                            code = code,
                            msg = msg,
                            fromServer = code !in listOf("404", "405"),
                        )
                    )
                },
            )
        }
    }
}
