/*
 * Loads lists of dividend events either from the shared inner cache or with a POST request, as a
 * DcCommonApiProvider. The constructor values only shape the server request; caching is gated by
 * the base provider's config.enabled instead. cacheData stores results off the caller's thread,
 * queryCache suspends until getCommonInner resumes it on IO, and queryServer maps the HTTP result
 * with dcConvert.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import com.hs.kmp.datacenter.cache.getCommonInner
import com.hs.kmp.datacenter.cache.putCommonInner
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class DividendEventsProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val paramsMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<List<OptionDividendEvent>?>() {
    override fun cacheData(data: List<OptionDividendEvent>?) {
        if (config.enabled) {
            // The key is taken before launching, so the write uses the key current at call time.
            val key = memoryKey()
            // Cache write runs in the background so the caller is not blocked
            getGlobalScope().launch(Dispatchers.IO) {
                putCommonInner(key, data)
            }
        }
    }

    /**
     * The continuation is handed to getCommonInner, which is what resumes this suspension with the
     * cached value.
     */
    override suspend fun queryCache(): List<OptionDividendEvent>? = suspendCancellableCoroutine { cont ->
        getGlobalScope().launch(Dispatchers.IO) {
            getCommonInner(this@DividendEventsProvider, cont)
        }
    }

    override suspend fun queryServer(): DcServerResult<List<OptionDividendEvent>?> {
        val params = ApiParams().apply {
            this.baseUrl = url
            this.urlPath = path
            // With a null map, ApiParams keeps whatever params it already had.
            if (paramsMap != null) {
                this.params = paramsMap
            }
            this.method = HSHttpMethod.post
            // A null request type falls back to FormJson.
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@DividendEventsProvider.enabled
            this.timeoutMillis = this@DividendEventsProvider.timeoutMillis
        }

        return withContext(Dispatchers.IO) {
            Requests.request<List<OptionDividendEvent>>(params)
        }.dcConvert()
    }
}
