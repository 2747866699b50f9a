/*
 * Data-center provider for the trade list. queryServer posts the request through ParseResponse on
 * the IO dispatcher and passes the resulting Either to dcConvert. cacheData writes results with
 * CacheWriter, and queryCache reads them back with CacheReader under the same memoryKey. The
 * constructor flag cacheEnabled only sets ApiParams.enabled for parsing, while whether a write
 * happens depends on config.enabled.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.quote.explore.bean.FinancialTradeBean
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class FinancialTradeProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val cacheEnabled: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<List<FinancialTradeBean>?>() {

    /**
     * Unchecked cast: the generic type of the dcConvert result is not verified at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer(): DcServerResult<List<FinancialTradeBean>?> =
        queryServerResult() as DcServerResult<List<FinancialTradeBean>?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            requestParams?.let { this.params = it }
            method = HSHttpMethod.post
            // A null requestType falls back to FormJson; a null timeout is passed through as it
            // is.
            type = requestType ?: HSRequestType.FormJson
            timeoutMillis = timeout
            // enabled makes ParseResponse decode the list from the whole body instead of from
            // "data".
            enabled = cacheEnabled
        }
        return dcConvert(
            withContext(Dispatchers.IO) {
                ParseResponse(params)()
            }
        )
    }

    override fun cacheData(data: List<FinancialTradeBean>?) {
        if (config.enabled) {
            // Launched on the global scope, so the caller does not wait for the write to finish.
            getGlobalScope().launch(Dispatchers.IO) {
                CacheWriter(memoryKey(), data).write()
            }
        }
    }

    override suspend fun queryCache(): List<FinancialTradeBean>? {
        // Suspends until CacheReader resumes cont, which it does with a list or null once the read
        // and decode finish.
        return suspendCancellableCoroutine<List<FinancialTradeBean>?> { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                CacheReader(this@FinancialTradeProvider, cont).read()
            }
        }
    }
}
