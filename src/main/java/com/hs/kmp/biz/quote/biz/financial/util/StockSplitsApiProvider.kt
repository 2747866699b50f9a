/*
 * Serves a stock-splits endpoint through the data-center provider contract: server queries POST a
 * request built from the constructor arguments and return the converted response, and cache reads
 * and writes are delegated to helpers launched in the global scope on the IO dispatcher. Writes
 * only happen when config.enabled is true and are not awaited, so a later queryCache can run
 * before an earlier write has finished.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class StockSplitsApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    override fun cacheData(data: Any?) {
        if (config.enabled) {
            // The key is taken before launching, so the coroutine captures a plain string instead
            // of reading it later.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                FinancialNetUtilQueryStockSplits3(memoryKey, data)()
            }
        }
    }

    /**
     * Suspends until FinancialNetUtilQueryStockSplits4 resumes the continuation; the read runs in globalScope
     * on IO, so cancelling the caller does not stop it.
     */
    override suspend fun queryCache(): Any? =
        suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                FinancialNetUtilQueryStockSplits4(this@StockSplitsApiProvider, continuation)()
            }
        }

    /**
     * The cast relies on dcConvert producing a DcServerResult.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            // A null extraParams leaves ApiParams' default params untouched.
            extraParams?.let { this.params = it }
            method = HSHttpMethod.post
            type = this@StockSplitsApiProvider.requestType ?: HSRequestType.FormJson
            // The labelled this is needed because ApiParams has properties with the same names;
            // without it these lines would assign each property to itself.
            enabled = this@StockSplitsApiProvider.enabled
            timeoutMillis = this@StockSplitsApiProvider.timeoutMillis
        }
        val response = withContext(Dispatchers.IO) { FinancialNetUtilQueryStockSplits2(params)() }
        return response.dcConvert()
    }

}
