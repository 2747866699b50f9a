/*
 * Adapts the option chain request to DcCommonApiProvider by overriding three hooks. Cache writes
 * and reads run on Dispatchers.IO in the global scope and are keyed by memoryKey. Server reads
 * build ApiParams from the constructor values and post them. Values are passed as Any? and cast to
 * List<OptionChainItem>? where the cache is used.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class OptionChainSuspendRequest(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {
    override fun cacheData(cacheServerResult: Any?) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            // The write is launched without being awaited, so cacheData returns at once and its
            // caller never waits for the write or sees it fail.
            getGlobalScope().launch(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                cacheOptionChain(
                    memoryKey = memoryKey,
                    data = cacheServerResult as List<OptionChainItem>?,
                )
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // queryCache stays suspended until OptionChainCacheReader.run, running on Dispatchers.IO,
        // resumes this continuation with the decoded list or null.
        return suspendCancellableCoroutine<List<OptionChainItem>?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                OptionChainCacheReader(
                    provider = this@OptionChainSuspendRequest,
                    continuation = continuation,
                ).run()
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams().apply {
            this.baseUrl = this@OptionChainSuspendRequest.baseUrl
            urlPath = this@OptionChainSuspendRequest.urlPath
            // params is assigned only when requestParams is non-null; otherwise the ApiParams
            // default stays in place.
            this@OptionChainSuspendRequest.requestParams?.let { this.params = it }
            method = HSHttpMethod.post
            // A null requestType falls back to FormJson. The method is always post, whatever the
            // request type.
            type = this@OptionChainSuspendRequest.requestType ?: HSRequestType.FormJson
            enabled = this@OptionChainSuspendRequest.enabled
            timeoutMillis = this@OptionChainSuspendRequest.timeoutMillis
        }
        val data = withContext(Dispatchers.IO) { requestOptionChainResponse(params) }
        return dcConvert(data)
    }
}
