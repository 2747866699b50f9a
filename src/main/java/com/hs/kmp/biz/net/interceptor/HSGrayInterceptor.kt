/*
 * Adds a grayVersion header holding the constructor's value to each request's API params, then
 * passes the request on down the chain.
 */
package com.hs.kmp.biz.net.interceptor

import com.hs.kmp.baselib.net.chain.Interceptor
import io.ktor.client.statement.HttpResponse

class HSGrayInterceptor(
    val grayVersion: String,
) : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): HttpResponse {
        val requestWrapper = chain.requestWrapper()
        requestWrapper.apiParams.headers = requestWrapper.apiParams.headers + ("grayVersion" to grayVersion)
        return chain.proceed(requestWrapper)
    }
}
