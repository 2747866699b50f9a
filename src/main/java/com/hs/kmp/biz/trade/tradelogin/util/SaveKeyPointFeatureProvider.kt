/*
 * Sends one POST request built from its constructor arguments and returns the parsed ResultBean
 * through DcCommonApiProvider. That base class supplies config, memoryKey, saveToDb and loadCache.
 * When config enables caching, results are saved to the database on an IO coroutine, and cached
 * copies are read back on IO as well. The network call also runs on Dispatchers.IO, and dcConvert
 * turns its result into a DcServerResult.
 */
package com.hs.kmp.biz.trade.tradelogin.util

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

class SaveKeyPointFeatureProvider(
    private val requestBaseUrl: HSBaseUrl,
    private val requestUrlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeoutMillis: Long?,
) : DcCommonApiProvider<ResultBean?>() {

    override fun cacheData(data: ResultBean?) {
        if (config.enabled) {
            // The key is taken at call time, before launching. The database write finishes after
            // cacheData has returned.
            val cacheKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                saveToDb(cacheKey, data)
            }
        }
    }

    override suspend fun queryCache(): ResultBean? {
        // Suspends until the IO coroutine resumes it with whatever loadCache returns, null
        // included.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                continuation.resume(loadCache(this@SaveKeyPointFeatureProvider))
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<ResultBean?> {
        val apiParams = ApiParams().apply {
            baseUrl = requestBaseUrl
            urlPath = requestUrlPath
            // Params are set only when a map is given. Otherwise ApiParams keeps its own value.
            if (requestParams != null) {
                params = requestParams as Map<String, Any>
            }
            // The method is always POST, and the body type falls back to FormJson when none is
            // passed.
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = requestEnabled
            timeoutMillis = requestTimeoutMillis
        }
        val result =
            withContext(Dispatchers.IO) {
                Requests.request<ResultBean>(apiParams)
            }
        return result.dcConvert()
    }
}
