/*
 * Rewrites each request to the mock base URL from EnvConfig, keeping only the encoded path. Hosts
 * starting with hq, gzhq or shhq are passed through unchanged.
 */
package com.draledor.network.http

import com.draledor.stock.config.EnvConfig
import okhttp3.Interceptor
import okhttp3.Response

class MockInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host
        // 以 hq、gzhq、shhq 开头的域名不转发到mock地址
        if(host.startsWith("hq")||host.startsWith("gzhq") || host.startsWith("shhq")){
            return chain.proceed(request)
        }
        val path = chain.request().url.encodedPath
        val newRequest = request.newBuilder()
            .url(mockBaseUrl+path)
            .build()
        return chain.proceed(newRequest)
    }
    companion object {
        /**
         * Read once when the companion is initialized; a null value means mocking is off.
         */
        private val mockBaseUrl: String? = EnvConfig.getInstance().getMockHttpUrl()
        fun isMockEnabled():Boolean{
            return mockBaseUrl != null
        }
    }
}
