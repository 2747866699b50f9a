/*
 * Suspends the caller while one multi-fund-flow request runs, and turns the callback results into
 * a return value or a thrown exception.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

class MultiFundFlowCall(
    private val code: String?,
    private val dataType: String?,
    private val limit: String?
) {
    suspend fun invoke(): List<MultiFundDistributionBean>? =
        suspendCancellableCoroutine {
            val url = HSAppUrl.Hq
            val path = "/hq/multiFundFlow"

            // Null arguments are left out of the map rather than sent as empty values, so passing
            // only code sends a single parameter.
            val params = buildMap {
                code?.let { put("securityCode", it) }
                dataType?.let { put("dataType", it) }
                limit?.let { put("limit", it) }
            }

            val request = CapitalNetMultiFundFlowProvider(
                url,
                path,
                params,
                HSRequestType.FormJson,
                false,
                null
            )

            val dcFuture = request

            dcFuture.dcApiConfig.enabled = true
            dcFuture.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            dcFuture.setUrlParams(url, path, params, type = HSRequestType.FormJson)
            // CacheConfigurer(false) turns the cache off and sets ONLY_SERVER in the config it is
            // applied to.
            dcFuture.config(CacheConfigurer(false))
                .start(ResultResumer(it), ValueResumer(it), FailureHandler(it))
        }
}
