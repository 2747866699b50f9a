/*
 * Supplies a list of StockSimpleQuoteBean items to the common data-center provider, either from a
 * POST request or from a memory cache. The constructor fixes every request setting, and
 * queryServer turns them into ApiParams, runs the call on the IO dispatcher and converts the reply
 * with dcConvert. Both cache methods use memoryKey() and run their read or write in coroutines
 * launched on the global scope.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class GexQuoteDetailProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<Any?>() {

    override fun cacheData(data: Any?) {
        // This is gated by the base config flag; the constructor's enabled value only reaches the
        // request parameters.
        if (!config.enabled) return
        val key = memoryKey()
        // Cache writes run in the background on the IO dispatcher
        getGlobalScope().launch(Dispatchers.IO) {
            // If data is non-null but not a list, the cast fails inside the launched coroutine
            // rather than in the caller.
            @Suppress("UNCHECKED_CAST")
            insertQuoteDetailMemory(key, data as List<StockSimpleQuoteBean>?)
        }
    }

    // Reads the cache on the IO dispatcher and resumes the caller with the result
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine<List<StockSimpleQuoteBean>?> { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // queryCache stays suspended until readQuoteDetailMemory resumes the continuation it
            // is handed.
            readQuoteDetailMemory(this@GexQuoteDetailProvider, continuation)
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            // When queryParams is null, ApiParams keeps its own default params.
            queryParams?.let { this.params = it }
            method = HSHttpMethod.post
            // A null requestType falls back to FormJson.
            type = requestType ?: HSRequestType.FormJson
            enabled = this@GexQuoteDetailProvider.enabled
            timeoutMillis = this@GexQuoteDetailProvider.timeout
        }
        // Only the network call runs on IO; dcConvert runs after returning to the caller's
        // context.
        return withContext(Dispatchers.IO) {
            Requests.request<List<StockSimpleQuoteBean>>(params)
        }.dcConvert()
    }
}
