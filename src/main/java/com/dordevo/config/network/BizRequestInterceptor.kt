/*
 * OkHttp interceptor that asks the shared session cookie jar for the cookies matching the request
 * URL. It writes them into one Cookie header on a rebuilt request before proceeding.
 */
package com.dordevo.config.network

import app.network.SessionCookieJar
import okhttp3.Cookie
import okhttp3.Interceptor
import okhttp3.Response

/**
 *
 *  业务Cookie拦截器
 *  - 添加cookie头存储所有键值对
 *
 */
class BizRequestInterceptor : Interceptor {

    /**
     * Joins cookies as name=value pairs separated by "; ". For example, a=1 and b=2 give "a=1;
     * b=2"; a null or empty list gives an empty string.
     */
    private fun buildCookieHeader(cookies: List<Cookie>?): String {
        if (cookies == null) return ""
        val sb = StringBuilder()
        for (i in cookies.indices) {
            if (i > 0) {
                sb.append("; ")
            }
            val cookie = cookies[i]
            sb.apply {
                append(cookie.name)
                append('=')
                append(cookie.value)
            }
        }
        return sb.toString()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequestBuilder = chain.request().newBuilder()

        val cookies = SessionCookieJar.getInstance()
        // addHeader appends, so the header is added even when the string is empty and alongside
        // any Cookie header already present.
        originalRequestBuilder.addHeader("Cookie", buildCookieHeader(cookies.loadForRequest(chain.request().url)))

        return chain.proceed(originalRequestBuilder.build())
    }
}
