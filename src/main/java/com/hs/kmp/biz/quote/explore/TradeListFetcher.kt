/*
 * Starts one trade-list request against the Platform URL and suspends until one of the three
 * callbacks resumes the continuation.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.explore.bean.FinancialTradeBean
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

/** 请求财报交易列表 */
class TradeListFetcher(private val params: Map<String, Any>) {
    suspend fun fetch(): List<FinancialTradeBean>? = suspendCancellableCoroutine { cont ->
        val url = HSAppUrl.Platform
        val path = "/forum-v2/financialReport/v2/trade/list"
        // cacheEnabled = false makes ParseResponse take its lenient branch, where ro and data are
        // both optional.
        val api = FinancialTradeProvider(
            url,
            path,
            params,
            HSRequestType.FormJson,
            cacheEnabled = false,
            null
        )
        // These settings are made on dcApiConfig before config runs ConfigCacheFlag(false), which
        // sets enabled to false and ONLY_SERVER on the config it receives.
        api.dcApiConfig.enabled = true
        api.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        api.setUrlParams(url, path, params, HSRequestType.FormJson)
        api.config(ConfigCacheFlag(false)::applyConfig).start(
            response = ResumeOnSuccess(cont),
            responseFromCache = ResumeOnValue(cont),
            failed = ResumeOnFailure(cont)::fail
        )
    }
}
