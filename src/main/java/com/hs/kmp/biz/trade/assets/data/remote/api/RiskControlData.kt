/*
 * Fetches the stock risk-control ratio and margin-call information by suspending until a
 * data-center provider reports back. queryWithDc builds a RiskControlProvider, applies the
 * caller's config block to its dcApiConfig, sets URL parameters, then starts it with callbacks
 * that resume the coroutine. The untyped result is then cast to T.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockRiskControlDataDto
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import kotlinx.coroutines.suspendCancellableCoroutine
import com.hs.kmp.datacenter.util.start

/**
 * 查询风控比例和信息揭示
 * */
internal suspend fun requestRiskControlData(exchangeType: String?): StockRiskControlDataDto? =
    queryWithDc<StockRiskControlDataDto?>(
        url = HSAppUrl.Trade,
        path = "/stock/queryRiskRatioAndMarginCall",
        params = mapOf("exchangeType" to exchangeType),
        requestType = HSRequestType.FormJson,
        enabled = false,
        timeoutMillis = null
    ) {
        // This block acts on provider.dcApiConfig; it is separate from the enabled = false
        // argument, which RiskControlProvider only copies into its request ApiParams.
        this.enabled = true
        this.readStrategy = DcReadStrategyType.CACHE_SERVER
    }

@Suppress("UNCHECKED_CAST")
private suspend fun <T> queryWithDc(
    url: HSBaseUrl,
    path: String,
    params: Map<String, Any?>?,
    requestType: HSRequestType,
    enabled: Boolean,
    timeoutMillis: Long?,
    applyConfig: DcApiConfig.() -> Unit
): T {
    val data = suspendCancellableCoroutine<Any?> { continuation ->
        val provider = RiskControlProvider(
            url, path, params, requestType, enabled, timeoutMillis
        )
        // The caller's block runs first, ahead of setUrlParams and of the ConfigApplier(false)
        // passed to config on the same provider.
        provider.dcApiConfig.applyConfig()
        provider.setUrlParams(
            url, path, params, requestType
        )
        // Success, cached value and failure each resume the suspended caller
        provider.config(ConfigApplier(false)).start(
            ResumeOnSuccess(continuation),
            ResumeOnValue(continuation),
            ResumeOnFailure(continuation)
        )
    }
    // T is erased, so this cast cannot fail here; a value of another type only fails where the
    // caller uses it as T.
    return data as T
}
