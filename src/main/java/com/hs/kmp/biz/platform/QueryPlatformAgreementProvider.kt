package com.hs.kmp.biz.platform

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
    private val params: Map<*, *>?,
    private val type: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider() {

    override fun cacheData(data: Any) {
        if (config.isCacheEnabled) {
            DcCacheUtil.apply {
                // The key is taken on the calling thread, before the IO launch, so the write uses
                // the key as it stands when the data arrives.
                val key = memoryKey()
                // Fire-and-forget. cacheData returns before the write finishes, and a write
                // failure never reaches the caller.
                getGlobalScope().launch(Dispatchers.IO) {
                    writeCache(key, data)
                }
            }
        }
    }

    override suspend fun queryCache(): Any? {
        return DcCacheUtil.run {
            // Suspends until readCache resumes the continuation. If it never resumes, this call
            // stays suspended until cancelled.
            suspendCancellableCoroutine<Any?> { contiuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    readCache(this@QueryPlatformAgreementProvider, contiuation)
                }
            }
        }
    }

    override suspend fun queryServer(): Any? {
        val params = ApiParams()
        params.apply {
            this.baseUrl = this@QueryPlatformAgreementProvider.baseUrl
            this.urlPath = this@QueryPlatformAgreementProvider.urlPath
            // Only a non-null map replaces the ApiParams default.
            this@QueryPlatformAgreementProvider.params?.let { this.params = it }
            this.method = HSHttpMethod.post
            // The method is always Post. The body type falls back to FormJson when none is given.
            this.type = this@QueryPlatformAgreementProvider.type ?: HSRequestType.FormJson
            this.enabled = this@QueryPlatformAgreementProvider.enabled
            this.timeoutMillis = this@QueryPlatformAgreementProvider.timeoutMillis
        }
        // The request runs on IO. dcConvert then turns the Either result into the provider's
        // return value.
        return withContext(Dispatchers.IO) {
            requestSignPlatformAgreementRequest(params)
        }.dcConvert()
    }

}
