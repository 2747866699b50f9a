/*
 * Requests the united buying power for one exchange type from the trade server and suspends until
 * an outcome arrives. It builds a BuyingPowerRequest with the path and parameters, then sets its
 * dcApiConfig and URL parameters. Next it applies ConfigureCacheStrategy with caching off. Finally
 * it starts the request with success, result and failure handlers that all receive the same
 * continuation.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.UnitedBuyPowerDto
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun requestBuyingPower(
    exchangeType: String?,
    needShortBuyPower: Int,
): UnitedBuyPowerDto? {
    val requestUrl = HSAppUrl.Trade
    val requestPath = "/stock/queryUnitedBuyPower"
    // exchangeType may be null and is sent as is; needShortBuyPower is passed through as an Int.
    val params = mapOf(
        "exchangeType" to exchangeType,
        "needShortBuyPower" to needShortBuyPower,
    )
    val requestType = HSRequestType.FormJson

    return suspendCancellableCoroutine<UnitedBuyPowerDto?> { continuation ->
        val request = BuyingPowerRequest(
            requestUrl = requestUrl,
            requestPath = requestPath,
            requestParams = params,
            requestType = requestType,
            cacheEnabled = false,
            requestTimeout = null,
        )
        // These settings come before config(...) is applied with useCache = false. That strategy's
        // invoke sets enabled to false and the read strategy to ONLY_SERVER on the config it is
        // given.
        request.dcApiConfig.enabled = true
        request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        request.setUrlParams(requestUrl, requestPath, params, requestType)
        request
            .config(
                ConfigureCacheStrategy(
                    useCache = false,
                ),
            )
            .start(
                ResumeOnSuccess(continuation),
                ResumeOnResult(continuation),
                ResumeOnFailure(continuation),
            )
    }
}
