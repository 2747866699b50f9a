/*
 * Supplies BelongETFResponse data to the data-center provider flow through three overrides:
 * queryCache, cacheData and queryServer. queryCache suspends on a cancellable continuation and
 * passes it, with this provider, into work launched on Dispatchers.IO in the global scope.
 * cacheData starts the write in the same way, without waiting, and only when config.enabled is
 * true. queryServer builds ApiParams from the constructor values, runs on Dispatchers.IO and
 * converts the result with dcConvert.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFResponse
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

class BelongETFProvider(
    private val baseUrl: HSBaseUrl,
    private val requestPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<BelongETFResponse?>() {

    /**
     * 获取缓存sql数据, suspendCoroutine 挂起协程等待缓存数据获取
     */
    override suspend fun queryCache(): BelongETFResponse? {
        return suspendCancellableCoroutine {
            // The continuation `it` is handed over so the IO work can end this suspension;
            // `this@BelongETFProvider` supplies the provider for its memoryKey.
            getGlobalScope().launch(Dispatchers.IO) { BelongETFCacheReadLambda(this@BelongETFProvider, it) }
        }
    }

    /**
     * 异步写入缓存sql, 不关心写入结果
     */
    override fun cacheData(data: BelongETFResponse?) {
        if (config.enabled) {
            // The key is read before launching, so the write uses the key in effect at call time.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) { BelongETFCacheWriteLambda(key, data) }
        }
    }

    /**
     * 网络请求
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer(): DcServerResult<BelongETFResponse?> {
        val apiParams = ApiParams().apply {
            this.baseUrl = this@BelongETFProvider.baseUrl
            this.urlPath = this@BelongETFProvider.requestPath
            // When queryParams is null, params keeps whatever ApiParams starts with.
            this@BelongETFProvider.queryParams?.let { this.params = it }
            this.method = HSHttpMethod.post
            // A null requestType falls back to FormJson; the method is always POST.
            this.type = this@BelongETFProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@BelongETFProvider.enabled
            this.timeoutMillis = this@BelongETFProvider.timeoutMillis
        }
        // The cast to the nullable response type is unchecked, hence the suppression above.
        return withContext(Dispatchers.IO) { BelongETFRequestLambda(apiParams) }.dcConvert() as DcServerResult<BelongETFResponse?>
    }

}
