package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.globalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// ============================================================
// 查询关联时间相关 Provider
// ============================================================

class QueryStockJoinTimeProvider(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val type: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider() {

    /**
     * Reads the cache on the IO dispatcher; an exception thrown while reading reaches the caller
     * instead of a value.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { cont ->
        globalScope.launch(Dispatchers.IO) {
            runCatching {
                cont.resume(DcCacheUtil.getCache(memoryKey()))
            }.onFailure { err ->
                cont.resumeWithException(err)
            }
        }
    }

    override suspend fun queryServer(): Any? {
        val params = ApiParams().apply {
            baseUrl = url
            this.urlPath = this@QueryStockJoinTimeProvider.urlPath
            // Null query params leave the request's params unset.
            queryParams?.let { this.params = it }
            // Always POST; when no request type is given, FormJson is used.
            method = HSHttpMethod.post
            type = this@QueryStockJoinTimeProvider.type
                ?: HSRequestType.FormJson
            enabled = this@QueryStockJoinTimeProvider.enabled
            timeoutMillis = this@QueryStockJoinTimeProvider.timeoutMillis
        }
        // The network call runs on IO, and the raw response goes through dcConvert before
        // returning.
        val result = withContext(Dispatchers.IO) {
            SvQuoteWatchlistTrxApi.queryStockJoinTime(params)
        }
        return result.dcConvert()
    }

    override fun cacheResult(data: Any?) {
        if (config.enabled) {
            // The key is taken before launching, and the caller does not wait for the save.
            val key = memoryKey()
            globalScope.launch(Dispatchers.IO) {
                DcCacheUtil.saveCache(key, data)
            }
        }
    }
}
