/*
 * Turns the callback-based login-status query into a suspend call. checkLogin builds a
 * LoginStatusProvider for the trade checkLogin endpoint with apiVersion 3, configures it and
 * starts it. The callbacks resume the waiting coroutine with a TradeLoginStatusBean or throw an
 * HsNetworkException into it.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun checkLogin(): TradeLoginStatusBean {
    val queryParams = mapOf("apiVersion" to 3)
    return suspendCancellableCoroutine { continuation ->
        val provider = LoginStatusProvider(
            HSAppUrl.Trade,
            "/stock/checkLogin",
            queryParams,
            HSRequestType.FormJson,
            false,
            null
        )
        provider.dcApiConfig.enabled = true
        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        provider.setUrlParams(HSAppUrl.Trade, "/stock/checkLogin", queryParams, HSRequestType.FormJson)
        // The configurer given to config sets enabled to false and the read strategy to
        // ONLY_SERVER, which differs from the two direct assignments above.
        provider.config(CacheStrategyConfigurer(false)).start(
            ResultResumer(continuation),
            ValueResumer(continuation),
            ErrorReporter(continuation)
        )
    }
}
