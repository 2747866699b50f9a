/*
 * Supplies the cache read, server request and cache write that DcCommonApiProvider drives to load
 * a SecurityItemForJoin. queryCache and cacheData pass their storage work to global-scope
 * coroutines on the IO dispatcher. queryServer builds a POST request from the constructor values,
 * runs it on IO and converts the reply into a DcServerResult. cacheData writes only when the
 * inherited config has enabled set.
 */
package com.hs.kmp.biz.watchlist.impl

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
import kotlin.coroutines.resumeWithException
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.biz.watchlist.bean.SecurityItemForJoin

// ============================================================
// 查询关联时间相关 Provider
// ============================================================

class QueryStockJoinTimeProvider(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<SecurityItemForJoin?>() {

    /**
     * Suspends until resumeWithStockJoinTime resumes cont; the launched job is not a child of the
     * calling coroutine.
     */
    override suspend fun queryCache(): SecurityItemForJoin? = suspendCancellableCoroutine { cont ->
        getGlobalScope().launch(Dispatchers.IO) {
            // Any exception thrown here resumes the caller with it instead of leaving it
            // suspended.
            runCatching {
                resumeWithStockJoinTime(this@QueryStockJoinTimeProvider, cont)
            }.onFailure { err ->
                cont.resumeWithException(err)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<SecurityItemForJoin?> {
        val params = ApiParams().apply {
            baseUrl = url
            this.urlPath = this@QueryStockJoinTimeProvider.urlPath
            // With null queryParams, ApiParams keeps its own params value.
            queryParams?.let { this.params = it }
            method = HSHttpMethod.post
            // With a null requestType, the request falls back to FormJson.
            type = this@QueryStockJoinTimeProvider.requestType
                ?: HSRequestType.FormJson
            enabled = this@QueryStockJoinTimeProvider.enabled
            timeoutMillis = this@QueryStockJoinTimeProvider.timeoutMillis
        }
        val result = withContext(Dispatchers.IO) {
            requestStockJoinTime(params)
        }
        // dcConvert turns the raw reply into the DcServerResult the base class expects.
        return result.dcConvert()
    }

    override fun cacheData(data: SecurityItemForJoin?) {
        if (config.enabled) {
            // The key is read before launching, so the write uses memoryKey() as it is when
            // cacheData is called.
            val key = memoryKey()
            // The write runs in the background and is not awaited, so cacheData returns before the
            // data is stored.
            getGlobalScope().launch(Dispatchers.IO) {
                insertStockJoinTimeCache(key, data)
            }
        }
    }
}
