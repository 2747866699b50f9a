/*
 * Suspends the caller while a MultiFundFlowListProvider fetches the multi-fund flow list from the
 * GlobalHq base URL. Only non-null arguments go into the query. The provider's data-center config
 * is enabled with the CACHE_SERVER read strategy, and the provider is then configured and started.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun multiFundFlowList(
    dataType: String?,
    code: String?,
    limit: String?,
    offset: String?,
): List<MultiFundDistributionBean>? {
    val url = HSAppUrl.GlobalHq
    val path = FinancialNetExtension.addApiPrefix("base/hq/multiFundFlowList", dataType)
    // Null arguments are left out of the map entirely, so a null limit, for example, sends no
    // limit key at all.
    val query = buildMap {
        code?.let { put("securityCode", it) }
        dataType?.let { put("dataType", it) }
        limit?.let { put("limit", it) }
        offset?.let { put("offset", it) }
    }
    /** 网络请求方式 */
    val requestType = HSRequestType.Form

    // Each of the three adapters passed to start wraps the same continuation, so the caller
    // resumes from whichever one start invokes.
    return suspendCancellableCoroutine { continuation ->
        /** 是否启用 */
        val enabled = false
        val timeout: Long? = null
        /** 缓存策略 */
        val configurer = ConfigApplier(false)

        val provider = MultiFundFlowListProvider(
            url, path, query, requestType, enabled, timeout
        )
        provider.dcApiConfig.enabled = true
        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        provider.setUrlParams(
            url, path, query, requestType
        )
        provider.config(configurer).start(
            ResultResumer(continuation),
            SuccessResumer(continuation),
            FailureResumer(continuation)
        )
    }
}
