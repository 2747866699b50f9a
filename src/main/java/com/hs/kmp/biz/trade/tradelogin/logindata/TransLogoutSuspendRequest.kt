/*
 * Supplies logout results to the data center through DcCommonApiProvider. queryServer posts the
 * request and parses the answer with TransLogoutResponseParser. cacheData stores a result with
 * TransLogoutCacheWriter, and queryCache reads it back with TransLogoutCacheReader. The writer and
 * reader share the key from memoryKey(), and all three do their work on Dispatchers.IO.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.trade.tradelogin.util.ResultBean
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class TransLogoutSuspendRequest(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<ResultBean>() {

    /**
     * The cast holds because the reader resumes only with a ResultBean or null.
     */
    override suspend fun queryCache(): ResultBean? {
        // The caller stays suspended until TransLogoutCacheReader resumes this continuation; the
        // read itself runs on IO in getGlobalScope().
        return suspendCancellableCoroutine<Any?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // This provider is passed in so the reader computes the same memoryKey() that
                // cacheData writes under.
                TransLogoutCacheReader(
                    this@TransLogoutSuspendRequest,
                    continuation
                ).run()
            }
        } as ResultBean?
    }

    override suspend fun queryServer(): DcServerResult<ResultBean> {
        val params = ApiParams().apply {
            baseUrl = this@TransLogoutSuspendRequest.baseUrl
            urlPath = this@TransLogoutSuspendRequest.urlPath
            // When requestParams is null, params keeps its ApiParams default.
            this@TransLogoutSuspendRequest.requestParams?.let {
                this.params = it as Map<String, Any>
            }
            // Always sent as a post; a null requestType falls back to FormJson.
            method = HSHttpMethod.post
            type = this@TransLogoutSuspendRequest.requestType ?: HSRequestType.FormJson
            enabled = this@TransLogoutSuspendRequest.enabled
            timeoutMillis = this@TransLogoutSuspendRequest.timeoutMillis
        }

        // Parsing runs on IO, and dcConvert turns the returned Either into a DcServerResult.
        return withContext(Dispatchers.IO) {
            TransLogoutResponseParser(params).run()
        }.dcConvert()
    }

    override fun cacheData(data: ResultBean) {
        // Persist the response only when the provider's config allows caching
        if (config.enabled) {
            val memoryKey = memoryKey()

            // Launched without waiting, so cacheData returns before the write finishes.
            getGlobalScope().launch(Dispatchers.IO) {
                TransLogoutCacheWriter(memoryKey, data).run()
            }
        }
    }

}
