/*
 * Fetches SearchHelpBean data for a data-center provider, either from a local cache or from the
 * server. queryCache launches a SearchHelpCacheReader on the IO dispatcher and suspends until the
 * reader resumes it with the decoded bean or null. cacheData hands the bean to
 * SearchHelpCacheWriter under the same memoryKey and does not wait for it. queryServer builds
 * ApiParams and runs SearchHelpRequest.
 */
package com.hs.kmp.bizsearch.repository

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
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.bizsearch.bean.SearchHelpBean

class SearchGetHistoryRequest(
    private val url: HSBaseUrl,
    private val path: String,
    private val paramMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<SearchHelpBean>() {

    override fun cacheData(data: SearchHelpBean) {
        // Caching depends on the inherited config.enabled. The enabled constructor value only goes
        // into the request parameters.
        if (config.enabled) {
            val key = memoryKey()

            // The write runs on the global scope, so cacheData returns before the row is stored.
            getGlobalScope().launch(Dispatchers.IO) {
                SearchHelpCacheWriter(key, data)()
            }
        }
    }

    override suspend fun queryCache(): SearchHelpBean? {
        return suspendCancellableCoroutine {
            getGlobalScope().launch(Dispatchers.IO) {
                SearchHelpCacheReader(this@SearchGetHistoryRequest, it)()
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<SearchHelpBean> {
        val params = ApiParams()
            .apply {
                baseUrl = url
                urlPath = path

                paramMap?.let {
                    params = it
                }

                method = HSHttpMethod.post

                // A null requestType falls back to FormJson. The method is always POST.
                this.type = requestType ?: HSRequestType.FormJson
                enabled = this@SearchGetHistoryRequest.enabled
                timeoutMillis = timeout
            }
        val result = withContext(Dispatchers.IO) {
            SearchHelpRequest(params)()
        }
        // dcConvert maps the Either returned by SearchHelpRequest into the provider's
        // DcServerResult.
        val convert = result.dcConvert()

        return convert
    }
}
