/*
 * Supplies help-page data to the DcCommonApiProvider base through three overrides. cacheData
 * writes a result to the common cache in the background. queryCache reads it back by suspending
 * until the IO read resumes it. queryServer sends a POST built from the constructor values and
 * converts the response into a DcServerResult. Cache and network work runs on Dispatchers.IO, so
 * the calling thread is not blocked.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.bizsearch.bean.SearchHelpBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.cache.putCommonInner
import com.hs.kmp.datacenter.cache.getCommonInner

/**
 * 帮助页接口的数据提供者：缓存读写（IO 线程）+ 服务端 POST 请求。
 */
class SearchHelpProvider(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<SearchHelpBean?>() {

    override fun cacheData(data: SearchHelpBean?) {
        if (!config.enabled) return
        // When config.enabled is false nothing is written; otherwise the key is taken on the
        // calling thread before the coroutine starts.
        val memKey = memoryKey()
        // Fire-and-forget: cacheData returns before the write finishes, so a queryCache right
        // after may not see it.
        getGlobalScope().launch(Dispatchers.IO) {
            putCommonInner<SearchHelpBean?>(memKey, data)
        }
    }

    override suspend fun queryCache(): SearchHelpBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // The caller stays suspended until getCommonInner resumes this continuation with the
            // cached value.
            getCommonInner<SearchHelpBean>(this@SearchHelpProvider, continuation)
        }
    }

    override suspend fun queryServer(): DcServerResult<SearchHelpBean?> {
        val params = ApiParams().apply {
            baseUrl = this@SearchHelpProvider.baseUrl
            urlPath = this@SearchHelpProvider.urlPath
            // A null queryParams leaves ApiParams' own params unchanged.
            this@SearchHelpProvider.queryParams?.let { params = it }
            method = HSHttpMethod.post
            // With no requestType given, the body is sent as FormJson.
            type = requestType ?: HSRequestType.FormJson
            enabled = this@SearchHelpProvider.enabled
            timeoutMillis = this@SearchHelpProvider.timeoutMillis
        }
        val response = withContext(Dispatchers.IO) {
            Requests.request<SearchHelpBean>(params)
        }

        return response.dcConvert()
    }
}
