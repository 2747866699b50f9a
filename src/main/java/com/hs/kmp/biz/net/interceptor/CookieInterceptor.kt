/*
 * Attaches the stored cookie and a fresh client-trace-id header to each outgoing request. When
 * ApplicationConfig.cookie() is null or empty, the request goes on untouched, without a trace id.
 */
package com.hs.kmp.biz.net.interceptor

import com.hs.kmp.baselib.logger.TraceContext
import com.hs.kmp.baselib.net.chain.Interceptor
import com.hs.kmp.biz.application.ApplicationConfig
import io.ktor.client.statement.HttpResponse
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.Flow

internal class CookieInterceptor : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): HttpResponse {
        val cookie = ApplicationConfig.cookie()
        return if (cookie.isNullOrEmpty()) {
            chain.proceed(chain.requestWrapper())
        } else {
            val requestWrapper = chain.requestWrapper()
            requestWrapper.apiParams.headers = (requestWrapper.apiParams.headers + (
                "Cookie" to cookie
            )).toMutableMap().apply {
                // A new id is generated per call and overwrites any client-trace-id already in the
                // headers.
                this["client-trace-id"] = TraceContext.generateTraceId()
            }.toMap()
            chain.proceed(requestWrapper)
        }
    }

    override suspend fun interceptSSE(chain: Interceptor.Chain): Flow<ServerSentEvent>? {
        return super.interceptSSE(chain)
    }
}
