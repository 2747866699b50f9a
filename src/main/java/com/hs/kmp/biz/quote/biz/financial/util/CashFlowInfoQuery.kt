/*
 * Fetches cash-flow info for one security as a suspend call. It builds a CashFlowInfoProvider for
 * the prefixed path, starts it, and suspends until one of three callbacks resumes the
 * continuation: a cached value, a server result, or null from the failure callback.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun queryCashFlowInfo(
    dataType: String?,
    securityCode: String?,
) = suspendCancellableCoroutine<Any?> { continuation ->
    val baseUrl = HSAppUrl.GlobalHq
    val path = FinancialNetExtension.run { "fin/financial/queryCashFlowInfo".addApiPrefix(dataType) }
    // A null argument leaves its key out instead of sending a null value.
    val params = buildMap {
        securityCode?.let { this["securityCode"] = it }
        dataType?.let { this["dataType"] = it }
    }
    val provider = CashFlowInfoProvider(baseUrl, path, params, HSRequestType.FormJson, false, null)
    provider.dcApiConfig.enabled = true
    provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
    provider.setUrlParams(baseUrl, path, params, HSRequestType.FormJson)
    // The third callback ignores both of its arguments and resumes with null.
    provider.config(CashFlowListConfigSetter(false)).start(
        CashFlowListValueResumer(continuation),
        CashFlowListResultResumer(continuation),
        { _, _ -> continuation.resume(null) },
    )
}
