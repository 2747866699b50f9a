/*
 * Feeds the data-center pipeline with option close-price data from the server and from a local
 * store. queryServer builds a POST from the constructor values, runs it on the IO dispatcher and
 * converts the reply with dcConvert. cacheData and queryCache write and read the store under
 * memoryKey() in IO coroutines on the global scope.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ClosePriceProvider(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeout: Long?,
) : DcCommonApiProvider<OptionMoveClosePriceData?>() {

    /**
     * queryServerResult returns Any?, so its value is cast back to the declared result type.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer(): DcServerResult<OptionMoveClosePriceData?> = queryServerResult() as DcServerResult<OptionMoveClosePriceData?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams().apply {
            baseUrl = requestUrl
            urlPath = requestPath
            requestParams?.let { this.params = it }
            method = HSHttpMethod.post
            // A null request type falls back to FormJson, and requestTimeout is passed on as it
            // is, even when null.
            type = requestType ?: HSRequestType.FormJson
            enabled = requestEnabled
            timeoutMillis = requestTimeout
        }
        return dcConvert(withContext(Dispatchers.IO) {
            Requests.request<OptionMoveClosePriceData>(params)
        })
    }

    override fun cacheData(data: OptionMoveClosePriceData?) {
        // Nothing is stored while the config is disabled or the data is null, and the key is taken
        // before the launch.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                data?.let { saveMoveClosePrice(key, it) }
            }
        }
    }

    override suspend fun queryCache(): OptionMoveClosePriceData? {
        // Suspends the caller until the background read resumes it with the stored value or null.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val result: OptionMoveClosePriceData? = readMoveClosePrice(memoryKey())
                continuation.resume(result)
            }
        }
    }
}
