/*
 * Turns the callback-based query for the external fund info list into a suspend call that returns
 * the decoded map. invoke builds the request parameters and creates an ExtAssetListApiProvider,
 * then sets its cache and read strategy and starts it. The success and result callbacks resume the
 * coroutine with the returned value, and the failure callback resumes it with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.ExtAssetInfoDto
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 查询外部资产列表（/stock/queryExtFundInfoList）。
 */
internal class ExtAssetListRequestBlock(
    private val exchangeTypes: List<String>,
    private val fundAccountDetail: Map<String, String>?,
    private val moneyType: String?,
) {
    suspend operator fun invoke(): HashMap<String, ExtAssetInfoDto> {
        // fundAccountDetail and moneyType go into the map even when they are null.
        val urlParams = mapOf(
            "exchangeTypes" to exchangeTypes,
            "fundAccountDetail" to fundAccountDetail,
            "moneyType" to moneyType,
        )
        // The coroutine stays suspended until one of the three callbacks passed to start resumes
        // it.
        return suspendCancellableCoroutine { continuation ->
            val request = ExtAssetListApiProvider(
                HSAppUrl.Trade,
                "/stock/queryExtFundInfoList",
                urlParams,
                HSRequestType.FormJson,
                false,
                null,
            )
            request.dcApiConfig.enabled = true
            request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            request.setUrlParams(HSAppUrl.Trade, "/stock/queryExtFundInfoList", urlParams, HSRequestType.FormJson)
            val cacheEnabled = false
            // cacheEnabled is the constant false, so only the else branch runs: caching is
            // disabled and the read strategy is ONLY_SERVER.
            request.config {
                if (cacheEnabled) {
                    enabled = true
                    readStrategy = DcReadStrategyType.CACHE_SERVER
                } else {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                dispatcher = defaultDispatcher()
            }.start(
                { data -> continuation.resume(data) },
                { result -> continuation.resume(result) },
                { code, msg ->
                    val err = HsNetworkException(
                        code = code,
                        msg = msg,
                        fromServer = code !in listOf("404", "405"),
                    )
                    // fromServer is false only for codes "404" and "405". For example, "500" gives
                    // true.
                    continuation.resumeWithException(err)
                },
            )
        }
    }

}
