/*
 * Interceptor that adds a grayVersion header carrying the stored grayVersion preference when that
 * value is non-empty. When prefs are missing or the value is empty, the request passes through
 * unchanged.
 */
package com.dordevo.config.network

import android.text.TextUtils
import com.draledor.stock.config.EnvConfig
import okhttp3.Interceptor
import okhttp3.Response

class GrayInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val grayVersion = EnvConfig.getInstance().prefs?.getString("grayVersion", "")
        if (!TextUtils.isEmpty(grayVersion)) {
            return chain.proceed(request.newBuilder().addHeader("grayVersion", grayVersion!!).build())
        }
        return chain.proceed(request)
    }
}
