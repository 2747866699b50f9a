/*
 * Fetches the function configuration for a position by turning a callback-based request into a
 * suspend call. The request's success, response and failure callbacks each resume the same
 * continuation.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionConfigDto
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun queryFunctionConfig(positionCode: String, groupId: String?): FunctionConfigDto {
        val params = buildMap<String, String> {
            put("positionCode", positionCode)
            // A null or blank groupId is left out, so a call with groupId "" sends only
            // positionCode.
            if (!groupId.isNullOrBlank()) {
                put("groupId", groupId)
            }
        }

        return suspendCancellableCoroutine { continuation ->
            val request = FunctionConfigApiRequest(
                HSAppUrl.Platform,
                "/pdp/config/functions",
                params,
                HSRequestType.FormJson,
                false,
                null,
            )
            request.dcApiConfig.enabled = true
            request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            request.setUrlParams(HSAppUrl.Platform, "/pdp/config/functions", params, HSRequestType.FormJson)
            // This runs after the two assignments above. When invoked on this config,
            // CacheConfigurer(false) sets enabled to false and the read strategy to ONLY_SERVER.
            request.config(CacheConfigurer(false))
                .start(
                    ResumeOnSuccess(continuation),
                    ResumeOnResponse(continuation),
                    ResumeOnFailure(continuation),
                )
        }
    }
