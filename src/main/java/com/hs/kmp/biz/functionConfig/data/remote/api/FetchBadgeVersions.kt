/*
 * Fetches the badge-version DTO for one position code. It builds a BadgeVersionsApiProvider for
 * the platform endpoint and turns its callback-based start into a suspending call. The value,
 * result and error callbacks all resume the same continuation, so the function either returns the
 * DTO or throws HsNetworkException.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionBadgeVersionsDto
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

/** 按位置拉取角标版本。 */
suspend fun getBadgeVersions(
    positionCode: String,
    otherParams: Map<String, Any?>?,
): FunctionBadgeVersionsDto {
    // positionCode is put first, so an otherParams entry with the key positionCode replaces it.
    val params = buildMap<String, Any?> {
        put("positionCode", positionCode)
        otherParams?.let { putAll(it) }
    }
    return suspendCancellableCoroutine { cont ->
        val provider = BadgeVersionsApiProvider(
            HSAppUrl.Platform,
            "/pdp/config/functions/badge/versions",
            params,
            HSRequestType.FormJson,
            false,
            null
        )
        // 默认先读缓存，随后由 ApiConfigurer 覆盖
        provider.dcApiConfig.enabled = true
        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        provider.setUrlParams(
            HSAppUrl.Platform,
            "/pdp/config/functions/badge/versions",
            params,
            HSRequestType.FormJson
        )
        // ApiConfigurer(false) is passed last and sets enabled to false and the read strategy to
        // ONLY_SERVER on the config it receives.
        provider.config(ApiConfigurer(false)).start(
            cont.ResumeValueCallback(),
            cont.ResumeResultCallback(),
            cont.ResumeErrorCallback()
        )
    }
}
