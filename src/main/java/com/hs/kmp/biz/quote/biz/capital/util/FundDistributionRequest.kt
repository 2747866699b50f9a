/*
 * Supplies fund distribution data to a DcCommonApiProvider: queryServer posts the stored URL, path
 * and form parameters on the IO dispatcher and converts the response with dcConvert, while
 * queryCache and cacheData pass cache reads and writes to background coroutines.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.quote.biz.capital.bean.FundDistributionBean
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class FundDistributionRequest(
    private val url: HSBaseUrl,
    private val path: String,
    private val formParams: Map<String, String>?,
    private val requestType: HSRequestType?,
    private val enabledFlag: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<FundDistributionBean?>() {

    /**
     * Suspends until readFundDistributionCache, launched on the global scope's IO dispatcher,
     * resumes the continuation it is given.
     */
    override suspend fun queryCache(): FundDistributionBean? = suspendCancellableCoroutine { cont ->
        getGlobalScope().launch(Dispatchers.IO) { readFundDistributionCache(this@FundDistributionRequest, cont) }
    }

    override suspend fun queryServer(): DcServerResult<FundDistributionBean?> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            formParams?.let { this.params = it }
            method = HSHttpMethod.post
            // A null requestType falls back to FormJson; the loader passes Form, which is kept.
            type = requestType ?: HSRequestType.FormJson
            enabled = enabledFlag
            timeoutMillis = timeout
        }
        return withContext(Dispatchers.IO) { Requests.request<FundDistributionBean>(params) }.dcConvert()
    }

    override fun cacheData(data: FundDistributionBean?) {
        if (config.enabled) {
            // The key is taken before the launch, and the write is not awaited, so cacheData
            // returns before the data is stored.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) { writeFundDistributionCache(key, data) }
        }
    }
}
