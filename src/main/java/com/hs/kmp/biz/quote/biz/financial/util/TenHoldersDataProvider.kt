/*
 * Supplies ShareHoldBean data through the DcCommonApiProvider contract by sending a POST request
 * built from the constructor settings and by writing and reading a shared in-memory cache keyed by
 * memoryKey(). queryServer assembles ApiParams, runs requestTenHolders on the IO dispatcher and
 * converts the reply into a DcServerResult. cacheData and queryCache each launch their cache
 * access on the global scope.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldBean
import com.hs.kmp.datacenter.cache.getCommonInner
import com.hs.kmp.datacenter.cache.putCommonInner
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * 十大股东数据提供者
 */
internal class TenHoldersDataProvider(
    private val baseUrl: HSBaseUrl,
    private val urlPath:String,
    private val queryParams:Map<String, Any>?,
    private val requestType:HSRequestType?,
    private val enabled:Boolean = false,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<ShareHoldBean?>() {
    override fun cacheData(data: ShareHoldBean?) {
        // Nothing is cached unless the inherited config is enabled; the constructor's own enabled
        // flag only goes into the request parameters.
        if (config.enabled) {
            // The key is taken on the calling thread before the write is launched.
            val memoryKey = memoryKey()
            // The write runs in the background, so cacheData returns before it finishes and an
            // immediate queryCache may not see the new data.
            getGlobalScope().launch(Dispatchers.IO) {
                putCommonInner(memoryKey, data)
            }
        }
    }

    override suspend fun queryCache(): ShareHoldBean? {
        // The cache is read on the IO dispatcher and handed back to the suspended caller
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                getCommonInner(this@TenHoldersDataProvider, continuation)
            }
        }
    }

    /**
     * The converted result is cast without a type check, and this annotation silences that
     * warning.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer(): DcServerResult<ShareHoldBean?> {
        val apiParams = ApiParams().apply {
            this.baseUrl = this@TenHoldersDataProvider.baseUrl
            this.urlPath = this@TenHoldersDataProvider.urlPath
            // When queryParams is null, params keeps its ApiParams default.
            this@TenHoldersDataProvider.queryParams?.let {
                this.params = it
            }
            // The method is always POST; only the body type comes from requestType, falling back
            // to FormJson when it is null.
            this.method = HSHttpMethod.post
            this.type = this@TenHoldersDataProvider.requestType?:HSRequestType.FormJson
            this.enabled = this@TenHoldersDataProvider.enabled
            this.timeoutMillis = this@TenHoldersDataProvider.timeoutMillis
        }
        // Only the request runs on IO; dcConvert and the cast run back in the caller's context.
        return withContext(Dispatchers.IO) {
            requestTenHolders(apiParams)
        }.dcConvert() as DcServerResult<ShareHoldBean?>
    }
}
