/*
 * Wraps a callback-based query of the IPO fund endpoint as a suspending call that yields a string
 * map or null. invoke builds form-JSON parameters from the two constructor values and applies
 * caching config. It then starts the request with three callback objects, all built around the
 * same continuation. ResponseResumer resumes that continuation with a value, and FailureResumer
 * resumes it with an exception.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class AssetApiRequestIPOInTransitFunds2(
    private val exchangeType: String,
    private val unitCalc: String,
) {

    suspend operator fun invoke(): HashMap<String, String>? = suspendCancellableCoroutine { continuation: CancellableContinuation<HashMap<String, String>?> ->
        val urlParams = mapOf(
            "exchangeType" to exchangeType,
            "unitCalc" to unitCalc
        )
        val parameters = IpoInTransitFundsProvider(
            (HSAppUrl.Trade),
            "/stock-ext/queryIPOFund",
            urlParams,
            HSRequestType.FormJson,
            false,
            null
        )
        // These fields are set directly, before config receives ApiConfigSetter(false). That
        // setter, when invoked on a DcApiConfig, sets enabled to false and the strategy to
        // ONLY_SERVER.
        parameters.dcApiConfig.enabled = true
        parameters.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        parameters.setUrlParams(HSAppUrl.Trade, "/stock-ext/queryIPOFund", urlParams, HSRequestType.FormJson)
        parameters.config(ApiConfigSetter(false)).start(
            SuccessResumer(continuation),
            ResponseResumer(continuation),
            FailureResumer(continuation)
        )
    }
}
