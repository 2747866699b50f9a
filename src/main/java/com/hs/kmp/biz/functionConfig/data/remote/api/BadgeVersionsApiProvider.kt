package com.hs.kmp.biz.functionConfig.data.remote.api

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

/**
 * Data-center provider for one endpoint. The constructor values build each server request, and the
 * cache is keyed by memoryKey().
 */
internal class BadgeVersionsApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any?>?,
    private val type: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider() {
    /**
     * The gate is config.enabled, not the constructor's enabled flag. The key is read before
     * launching, so the write uses the key from call time.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            // The write is fire-and-forget. The caller does not wait, and a later read may miss
            // it.
            getGlobalScope().launch(Dispatchers.IO) { DcCacheUtil.writeCache(key, data) }
        }
    }

    override suspend fun queryCache(): Any? {
        // 在 IO 线程读取缓存，结果经 cont 回传
        return suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) { DcCacheUtil.readCacheInto(this@BadgeVersionsApiProvider, cont) }
        }
    }

    /**
     * Always a POST. A null type falls back to FormJson, and null extraParams leave the ApiParams
     * default.
     */
    override suspend fun queryServer(): Any? {
        val params = ApiParams().also {
            it.baseUrl = url
            it.urlPath = path
            if (extraParams != null) it.params = extraParams
            it.method = HSHttpMethod.post
            it.type = type ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        // 在 IO 线程发起请求
        val result = withContext(Dispatchers.IO) { Requests.requestApi(params) }
        return dcConvert(result)
    }
}
