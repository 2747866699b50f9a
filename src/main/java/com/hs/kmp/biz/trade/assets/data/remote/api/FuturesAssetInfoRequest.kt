/*
 * Suspends the caller until a futures account request for one currency, sent through the DC
 * request layer to the trade host, finishes. The continuation is handed to three callback
 * wrappers, one each for data, result and error, which resume it.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.FuturesAssetDto
import com.hs.kmp.datacenter.DcRequest
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 通过 DC 路由 /futures/account。
 */
internal suspend fun requestFuturesAssetInfo(
    currencyNo: String,
): FuturesAssetDto {
    val url = HSAppUrl.Trade
    val path = "/futures/account"
    val params = mapOf(
        "currencyNo" to currencyNo,
    )
    val requestType = HSRequestType.FormJson
    // Each call builds its own anonymous DcRequest inside the suspending block, bound to this
    // continuation. The configurer is passed through config() after dcApiConfig has been set
    // directly here.
    return suspendCancellableCoroutine { continuation ->
        val request = object : DcRequest<FuturesAssetDto>(url, path, params, requestType, false, null) {}
        request.dcApiConfig.enabled = true
        request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        request.setUrlParams(url, path, params, requestType)
        request.config(FuturesAssetConfigurer(cache = false))
            .start(
                ResumeWithDataCallback(continuation),
                ResumeWithResultCallback(continuation),
                ResumeWithErrorCallback(continuation),
            )
    }
}
