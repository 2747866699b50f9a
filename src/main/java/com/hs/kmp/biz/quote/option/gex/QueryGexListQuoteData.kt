/*
 * Turns a quote lookup for a list of security codes into a suspending call. The request's start
 * callbacks resume the caller's continuation with the resulting list of simple quote beans.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun queryGexListQuoteData(stocks: List<Map<String, String?>>?) =
    suspendCancellableCoroutine<List<StockSimpleQuoteBean>> { continuation ->
        val request = GexListQuoteDataRequest(
            HSAppUrl.Hq, "/hq/querySimpleBySecurityCodes",
            mapOf("securityCodes" to stocks), HSRequestType.FormJson,
            enabled = false,
            timeoutMillis = null
        )
        // The request is built with its data-center config disabled, then switched on here with
        // the CACHE_SERVER read strategy before the same URL parameters are set again.
        request.dcApiConfig.enabled = true
        request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        request.setUrlParams(
            HSAppUrl.Hq, "/hq/querySimpleBySecurityCodes",
            mapOf("securityCodes" to stocks), HSRequestType.FormJson
        )
        // The configurer is also created disabled. The success, result and failure wrappers all
        // hold the same continuation that this call suspends on.
        request.config(GexListQuoteConfigurer(enabled = false))
            .start(ResumeSuccess(continuation), ResumeResult(continuation), ResumeFailure(continuation))
    }
