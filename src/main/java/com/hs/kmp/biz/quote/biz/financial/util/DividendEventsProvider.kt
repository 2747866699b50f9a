package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Provider for a single POST endpoint; cached results are stored and read under memoryKey().
 */
class DividendEventsProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val paramsMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<Any?>() {
    override fun cacheResult(data: Any?) {
        // Nothing is stored unless config.enabled is true.
        if (config.enabled) {
            // Key is computed on the calling thread, before the background write starts.
            val key = memoryKey()
            // Cache write runs in the background so the caller is not blocked
            getGlobalScope().launch(Dispatchers.IO) {
                DcCacheUtil.put(key, data)
            }
        }
    }

    /**
     * Suspends until the IO read finishes; if the caller is cancelled first, the later resume is
     * ignored.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { cont ->
        getGlobalScope().launch(Dispatchers.IO) {
            cont.resume(DcCacheUtil.get<Any?>(memoryKey()))
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams().apply {
            this.baseUrl = url
            this.urlPath = path
            if (paramsMap != null) {
                this.params = paramsMap
            }
            this.method = HSHttpMethod.post
            // A null requestType falls back to FormJson.
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@DividendEventsProvider.enabled
            this.timeoutMillis = this@DividendEventsProvider.timeoutMillis
        }

        // Only the network call runs on IO; dcConvert is applied to its result afterwards.
        return withContext(Dispatchers.IO) {
            Requests.request(params)
        }.dcConvert()
    }
}
