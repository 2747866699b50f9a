package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.globalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Provider for the resort request, always sent as POST; only the request type, enabled flag and
 * timeout vary per instance.
 */
internal class GroupStocksResortRequest(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabledFlag: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider() {

    override suspend fun queryServer(): Any? {
        val apiParams = ApiParams().apply {
            baseUrl = requestUrl
            urlPath = requestPath
            // Params are assigned only when given, so a null map leaves the ApiParams default in
            // place.
            requestParams?.let { params = it }
            method = HSHttpMethod.post
            // A null request type falls back to FormJson.
            type = requestType ?: HSRequestType.FormJson
            enabled = enabledFlag
            this.timeoutMillis = this@GroupStocksResortRequest.timeoutMillis
        }
        // The blocking request runs on Dispatchers.IO, and dcConvert maps its result for the
        // provider.
        val result = withContext(Dispatchers.IO) {
            Requests.request<EmptyData>(apiParams)
        }
        return dcConvert(result)
    }

    override suspend fun queryCache(): Any? {
        // Suspends until decodeCachedEmpty resumes, which it does once on every path.
        return suspendCancellableCoroutine<Any?> { continuation ->
            globalScope.launch(Dispatchers.IO) {
                decodeCachedEmpty(continuation)
            }
        }
    }

    override fun storeInCache(data: Any?) {
        // Nothing is written when the config is disabled.
        if (config.enabled) {
            // The key is taken before launching, and the write is not awaited.
            val key = memoryKey()
            globalScope.launch(Dispatchers.IO) {
                DcCacheUtil.writeCache(key, data)
            }
        }
    }
}
