/*
 * Turns the callback-based bond total-assets request into a suspending call by configuring and
 * starting a BondAssetInfoProvider whose callbacks resume the coroutine; a server or cached result
 * returns as BondAssetDto, and a failure is thrown as HsNetworkException.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond.BondAssetDto
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The exception's third argument is false only for codes "404" and "405", so "500" gives true.
 */
suspend fun bondAssetInfoRequest(): BondAssetDto =
    suspendCancellableCoroutine { continuation ->
        BondAssetInfoProvider(
            HSAppUrl.Platform,
            "/bond/assets/queryTotalAssets",
            null,
            HSRequestType.FormJson,
            false,
            null,
        )
            .apply {
                // The data-center config is enabled with CACHE_SERVER reading, which is why
                // responseFromCache resumes the coroutine as response does.
                dcApiConfig.enabled = true
                dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                setUrlParams(HSAppUrl.Platform, "/bond/assets/queryTotalAssets", null, HSRequestType.FormJson)
            }
            .config(CacheStrategyConfigurer(false))
            .start(
                response = { data -> continuation.resume(data) },
                responseFromCache = { data -> continuation.resume(data) },
                failed = { code, msg ->
                    continuation.resumeWithException(
                        HsNetworkException(code, msg, !listOf("404", "405").contains(code)),
                    )
                },
            )
    }
