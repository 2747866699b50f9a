/*
 * Supplies shareholder-distribution data to the data-center provider base class. queryServer
 * builds a POST request from the constructor values, runs it on the IO dispatcher and converts the
 * result with dcConvert. cacheData and queryCache both reach the persistent cache on the global
 * scope, keyed by memoryKey().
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

//股东分布 api provider
class ShareholdersDistributionApiProvider(
    //服务
    private val url: HSBaseUrl,
    //路径
    private val path: String,
    //参数
    private val paramMap: Map<String, Any?>?,
    //请求类型
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    //请求超时时长
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    override fun cacheData(data: Any?) {
        // Caching is gated by the inherited config's enabled flag, not by the constructor's
        // enabled, which only goes into the request parameters.
        if (config.enabled) {
            // The key is computed on the calling thread before launching, so the write uses the
            // key as it was at call time.
            val key = memoryKey()
            // The write is not awaited: cacheData returns at once, before the data reaches the
            // cache.
            getGlobalScope().launch(Dispatchers.IO) {
                writeShareholdersDistributionCache(
                    key, data
                )
            }
        }
    }

    /**
     * Suspends until the reader resumes the continuation with the decoded bean or null.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine {
        // `it` is the continuation; if the reader never resumes it, queryCache stays suspended
        // until the caller is cancelled.
        getGlobalScope().launch(Dispatchers.IO) { readShareholdersDistributionCache(this@ShareholdersDistributionApiProvider, it) }
    }

    /**
     * The untyped result of dcConvert is cast to DcServerResult here.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val requestParam =
            ApiParams().apply {
                baseUrl = url
                urlPath = path
                // A null paramMap leaves ApiParams' own default params in place.
                paramMap?.let {
                    this.params = it
                }
                method = HSHttpMethod.post
                // FormJson is used when no request type was given.
                type = requestType ?: HSRequestType.FormJson
                enabled = this@ShareholdersDistributionApiProvider.enabled
                timeoutMillis = this@ShareholdersDistributionApiProvider.timeoutMillis
            }
        val either = withContext(Dispatchers.IO) { shareholdersDistributionRequest(requestParam) }
        return either.dcConvert()
    }

}
