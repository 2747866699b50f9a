/*
 * Turns a callback-driven data-center provider into one suspending fetch of the fund asset
 * summary. It builds a FundAssetProvider for the platform fund-asset path, sets its data-center
 * config, then starts it with three callbacks that all complete the same continuation.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond.FundAssetDto
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun requestFundAssetInfo(): FundAssetDto? = suspendCancellableCoroutine { continuation ->

    val provider = FundAssetProvider(
        requestUrl = HSAppUrl.Platform,
        requestPath = "/fund/queryFundAsset",
        requestParams = null,
        requestType = HSRequestType.FormJson,
        requestEnabled = false,
        requestTimeoutMillis = null
    )
    provider.dcApiConfig.enabled = true
    provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
    provider.setUrlParams(HSAppUrl.Platform, "/fund/queryFundAsset", null, HSRequestType.FormJson)
    // A continuation takes only one resume, so only one callback may complete it.
    // FuturesAssetConfigurer(false) turns caching off and sets server-only reading on whatever
    // config it receives.
    provider.config(FuturesAssetConfigurer(false)).start(
        ResumeWithDataCallback(continuation),
        ResumeWithResultCallback(continuation),
        ResumeWithErrorCallback(continuation)
    )
}
