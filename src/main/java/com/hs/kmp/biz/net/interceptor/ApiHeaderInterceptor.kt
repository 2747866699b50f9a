/*
 * Stamps each outgoing request with a User-Agent header built from the app version,
 * ApplicationConfig.deviceId and the platform name and version, then hands it on unchanged
 * otherwise.
 */
package com.hs.kmp.biz.net.interceptor

import com.hs.kmp.baselib.net.chain.Interceptor
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.biz.application.ApplicationConfig
import io.ktor.client.statement.HttpResponse
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.Flow

internal class ApiHeaderInterceptor : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): HttpResponse {
        val requestWrapper = chain.requestWrapper()
        // Map plus replaces any User-Agent already present rather than adding a second one.
        requestWrapper.apiParams.headers = requestWrapper.apiParams.headers + (
            "User-Agent" to "ACMEAPP/${getDevice().appVersion()} AGENTID/${ApplicationConfig.deviceId} ${getDevice().platformName()}/${getDevice().platformVersion()}"
        )
        return chain.proceed(requestWrapper)
    }

    override suspend fun interceptSSE(chain: Interceptor.Chain): Flow<ServerSentEvent>? {
        return super.interceptSSE(chain)
    }
}
