/*
 * Fetches the main asset list once for given exchange types, per-account details and currency, by
 * building a MainAssetListApiProvider and starting it through the data-center framework. The
 * callback-style start becomes a suspend call: the data, result and error callbacks all resume the
 * same continuation, and the untyped value is cast back to the map type.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MainAssetInfoDto
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

internal class MainAssetListRequest(
    private val exchangeTypes: List<String>,
    private val fundAccountDetail: Map<String, String>?,
    private val moneyType: String?
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): HashMap<String, MainAssetInfoDto>? {
        val url = HSAppUrl.Trade
        val urlPath = "/stock/queryFundResumBalanceList"
        // unitCalc is always sent as the string "0"; a null fundAccountDetail or moneyType still
        // goes into the map as a null entry.
        val queryParams = mapOf(
            "exchangeTypes" to exchangeTypes,
            "fundAccountDetail" to fundAccountDetail,
            "moneyType" to moneyType,
            "unitCalc" to "0"
        )
        val requestType = HSRequestType.FormJson
        // The continuation is typed Any? so the shared Resume callbacks fit; the value is cast
        // back unchecked, hence the Suppress above.
        return suspendCancellableCoroutine<Any?> { continuation ->
            val provider = MainAssetListApiProvider(
                url = url,
                urlPath = urlPath,
                queryParams = queryParams,
                requestType = requestType,
                enabled = false,
                timeoutMillis = null
            )
            // These dcApiConfig values are set before config(...) runs ConfigSetter with enabled
            // false, which assigns caching off and server-only reads to the config it receives.
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(url, urlPath, queryParams, requestType)
            provider.config(
                ConfigSetter(enabled = false)
            ).start(
                ResumeOnData(continuation),
                ResumeOnResult(continuation),
                ResumeOnError(continuation)
            )
        } as HashMap<String, MainAssetInfoDto>?
    }
}
