/*
 * Fetches the pre-close stock quantity list for an exchange type and margin-call flag. It wraps a
 * callback-based data-center request in a suspending coroutine and resumes that coroutine from the
 * callbacks passed to start.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.PreCloseStockQuantityDto
import com.hs.kmp.datacenter.DcRequest
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend inline fun requestPreCloseQuantityList(
    exchangeType: String,
    marginCall: String
): List<PreCloseStockQuantityDto> {
    // The caller stays suspended until one of the three resumer callbacks resumes the
    // continuation; ResultResumer resumes it with the decoded list.
    return suspendCancellableCoroutine { continuation ->
        val apiUrlPath = "stock-ext/queryPreCloseQuantityList"
        val apiParams = mapOf(
            "exchangeType" to exchangeType,
            "marginCall" to marginCall,
        )

        val request = object : DcRequest<List<PreCloseStockQuantityDto>>(
            HSAppUrl.Trade, apiUrlPath, apiParams, HSRequestType.FormJson, false, null
        ) {}
        // 默认缓存配置，随后由 config 覆盖
        request.dcApiConfig.enabled = true
        request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        request.setUrlParams(HSAppUrl.Trade, apiUrlPath, apiParams, HSRequestType.FormJson)

        // The configurer is applied before start, so the request runs with its settings rather
        // than only the defaults set above.
        request.config(CacheStrategyConfigurer(false))
            .start(
                SuccessResumer(continuation),
                ResultResumer(continuation),
                ErrorResumer(continuation)
            )
    }
}
