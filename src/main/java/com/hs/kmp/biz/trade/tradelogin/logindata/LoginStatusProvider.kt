/*
 * Supplies login-status data to the data-center provider framework. queryServer posts the request
 * on the IO dispatcher and converts the reply into a DcServerResult. queryCache suspends until the
 * cache reader resumes it, and cacheData stores results in the background. The constructor's
 * enabled flag only feeds the request parameters, while cacheData checks the provider's
 * config.enabled.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 describe ： 检查登录状态
 */
class LoginStatusProvider(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<TradeLoginStatusBean>() {

    override fun cacheData(data: TradeLoginStatusBean) {
        // Nothing is cached while config.enabled is false, the value
        // CacheStrategyConfigurer(false) sets.
        if (config.enabled) {
            // The key is computed before launching. The write then runs on IO in the global scope
            // and is not awaited, so cacheData returns before the data is stored.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                loginStatusCacheWriter(key, data)
            }
        }
    }

    override suspend fun queryCache(): TradeLoginStatusBean? {
        // The caller stays suspended until loginStatusCacheReader resumes the continuation it is
        // handed from the IO coroutine.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {// 显式让读操作在IO 执行
                loginStatusCacheReader(this@LoginStatusProvider, continuation)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<TradeLoginStatusBean> {
        val params = ApiParams().apply {
            baseUrl = this@LoginStatusProvider.url
            urlPath = this@LoginStatusProvider.urlPath
            // A null queryParams leaves ApiParams.params at its default; otherwise the map is cast
            // to non-null values without checking its entries.
            if (queryParams != null) {
                this.params = queryParams as Map<String, Any>
            }
            // The request is always a POST. A null requestType falls back to FormJson.
            method = HSHttpMethod.post
            type = this@LoginStatusProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@LoginStatusProvider.enabled
            timeoutMillis = this@LoginStatusProvider.timeoutMillis
        }
        // Only the network call runs on IO; dcConvert then maps its result to a DcServerResult
        // after that context returns.
        return withContext(Dispatchers.IO) {
            loginStatusRequest(params)
        }.dcConvert()
    }
}
