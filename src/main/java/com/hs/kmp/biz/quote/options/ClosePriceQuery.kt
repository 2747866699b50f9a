/*
 * Runs one close-price request for US options as a suspending call. It builds a ClosePriceProvider
 * for HSAppUrl.Hq and the fixed path, with enabled false and no timeout. It then sets the read
 * options and URL parameters, applies ApiConfigurer(false) and starts it. The three resumer
 * objects turn its success, value and failure callbacks into a resume of the waiting coroutine.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import com.hs.kmp.biz.quote.options.model.OptionMoveClosePriceRequest
import com.hs.kmp.biz.quote.options.model.toParams
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

class ClosePriceQuery(private val request: OptionMoveClosePriceRequest) {

    suspend operator fun invoke(): OptionMoveClosePriceData? {
        val requestUrl = HSAppUrl.Hq
        val requestParams = request.toParams()
        val requestType = HSRequestType.FormJson
        // The coroutine stays suspended until one of the resumers fires, and a failure resumes it
        // by throwing HsNetworkException.
        return suspendCancellableCoroutine<OptionMoveClosePriceData?> { continuation ->
            val provider = ClosePriceProvider(
                requestUrl,
                "/hq/queryUsOptionMoveClosePrice",
                requestParams,
                requestType,
                false,
                null,
            )
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(requestUrl, "/hq/queryUsOptionMoveClosePrice", requestParams, requestType)
            provider
                .config(ApiConfigurer(false))
                .start(SuccessResumer(continuation),ValueResumer(continuation),FailureResumer(continuation))
        }
    }
}
