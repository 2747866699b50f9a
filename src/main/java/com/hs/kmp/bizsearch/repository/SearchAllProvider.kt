/*
 * Serves search-all data through DcCommonApiProvider: queryServer posts to the configured path,
 * queryCache reads the stored bean for memoryKey(), and cacheData writes a fresh bean back. Cache
 * reads and writes run on Dispatchers.IO in the global scope, and a read reaches its caller
 * through a cancellable continuation that readSearchAllCache resumes.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.bizsearch.bean.SearchAllBean
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.hs.kmp.datacenter.util.DcServerResult

class SearchAllProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val paramMap: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<SearchAllBean>() {

    override fun cacheData(data: SearchAllBean) {
        // This checks the inherited config, not the constructor's enabled flag.
        if (config.enabled) {
            val memoryKey = memoryKey()
            // The write is fire-and-forget; cacheData returns before it finishes.
            getGlobalScope().launch(Dispatchers.IO) {
                saveSearchAllToCache(memoryKey, data)
            }
        }
    }

    override suspend fun queryCache(): SearchAllBean? {
        // The caller suspends until the launched read resumes it; cancelling the caller does not
        // cancel that launched job.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                continuation.readSearchAllCache(this@SearchAllProvider)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<SearchAllBean> =
        ApiParams().apply {
            this.baseUrl = this@SearchAllProvider.baseUrl
            this.urlPath = this@SearchAllProvider.path
            this@SearchAllProvider.paramMap?.let { this.params = it }
            this.method = HSHttpMethod.post
            // Without an explicit requestType the body is sent as FormJson.
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@SearchAllProvider.enabled
            this.timeoutMillis = this@SearchAllProvider.timeoutMillis
        }.let { params ->
            withContext(Dispatchers.IO) {
                // The request runs on IO, then dcConvert turns its result into a DcServerResult.
                params.requestSearchAll()
            }.dcConvert()
        }
}
