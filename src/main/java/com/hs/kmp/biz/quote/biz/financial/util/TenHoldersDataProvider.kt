package com.hs.kmp.biz.quote.biz.financial.util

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
    private val params:Map<String, Any>?,
    private val type:HSRequestType?,
    private val enabled:Boolean = false,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {
    /**
     * Writes only when caching is enabled in config. The write runs on the IO dispatcher in the
     * global scope, so this returns before the data is stored.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            DcCacheUtil.run {
                // The key is taken before launching, so the write uses the key as it stood at call
                // time.
                val memoryKey = memoryKey()
                getGlobalScope().launch(Dispatchers.IO) {
                    writeCache(memoryKey, data)
                }
            }
        }
    }

    override suspend fun queryCache(): Any? {
        return DcCacheUtil.run {
            // The cache is read on the IO dispatcher and handed back to the suspended caller
            suspendCancellableCoroutine<Any?> { continuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    continuation.resume(fetchCache(memoryKey()))
                }
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams().apply {
            this.baseUrl = this@TenHoldersDataProvider.baseUrl
            this.urlPath = this@TenHoldersDataProvider.urlPath
            // A null params keeps ApiParams' own params instead of clearing them.
            this@TenHoldersDataProvider.params?.let {
                this.params = it
            }
            // Always POST. The request type falls back to FormJson when none is given.
            this.method = HSHttpMethod.post
            this.type = this@TenHoldersDataProvider.type?:HSRequestType.FormJson
            this.enabled = enabled
            this.timeoutMillis = this@TenHoldersDataProvider.timeoutMillis
        }
        // Only the fetch runs on IO. dcConvert runs on the caller's dispatcher.
        return withContext(Dispatchers.IO) {
            Requests.fetchParams(apiParams)
        }.dcConvert()
    }
}
