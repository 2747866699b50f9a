/*
 * Fetches the platform-level agreement result for a data-center provider. queryServer posts the
 * constructor's request settings and converts the typed response into a DcServerResult. queryCache
 * and cacheData read and write the in-memory copy through DcCacheUtil. Both cache paths hand their
 * work to Dispatchers.IO in the scope from getGlobalScope, so a write is not awaited and a read
 * resumes only when getCommonInner completes the continuation.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.biz.platform.agreement.PlatformSignAgreementResultBean
import com.hs.kmp.datacenter.cache.putCommonInner
import com.hs.kmp.datacenter.cache.getCommonInner
import com.hs.kmp.datacenter.util.DcServerResult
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

/**
 * 查询平台级别协议
 */
class QueryPlatformAgreementProvider(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<PlatformSignAgreementResultBean?>() {

    /**
     * Writes only when config.enabled is true, which is the inherited config and not the
     * constructor's enabled flag. The write is launched and not awaited, so a queryCache call made
     * right after may not see it yet.
     */
    override fun cacheData(data: PlatformSignAgreementResultBean?) {
        if (config.enabled) {
            DcCacheUtil.apply {
                // The key is taken on the calling thread before the launch, not inside the IO job.
                val key = memoryKey()
                getGlobalScope().launch(Dispatchers.IO) {
                    putCommonInner(key, data)
                }
            }
        }
    }

    override suspend fun queryCache(): PlatformSignAgreementResultBean? {
        return DcCacheUtil.run {
            // The caller stays suspended until getCommonInner resumes this continuation. The
            // lookup job is launched in the global scope, so it is not a child of the caller's
            // coroutine.
            suspendCancellableCoroutine<PlatformSignAgreementResultBean?> { continuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    getCommonInner(this@QueryPlatformAgreementProvider, continuation)
                }
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<PlatformSignAgreementResultBean?> {
        val params = ApiParams()
        params.apply {
            this.baseUrl = this@QueryPlatformAgreementProvider.baseUrl
            this.urlPath = this@QueryPlatformAgreementProvider.urlPath
            // Only a non-null map replaces the params that ApiParams already holds; a null map
            // leaves them as they are.
            this@QueryPlatformAgreementProvider.requestParams?.let { this.params = it }
            this.method = HSHttpMethod.post
            // A null requestType falls back to FormJson, while the HTTP method is always POST
            // whatever the arguments.
            this.type = this@QueryPlatformAgreementProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@QueryPlatformAgreementProvider.enabled
            this.timeoutMillis = this@QueryPlatformAgreementProvider.timeoutMillis
        }
        // The request runs on IO, and dcConvert turns its Either into a DcServerResult.
        return withContext(Dispatchers.IO) {
            requestSignPlatformAgreementRequest(params)
        }.dcConvert()
    }

}
