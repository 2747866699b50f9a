/*
 * Supplies badge-version data to the data-center provider from two sources: a cache that is read
 * and written on IO coroutines in the global scope, and a POST request built from the constructor
 * arguments. queryServer builds ApiParams, runs the request off the caller's thread and converts
 * the result with dcConvert. cacheData writes only when the provider's config is enabled, and
 * queryCache suspends until the read block resumes its continuation.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionBadgeVersionsDto
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class BadgeVersionsApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<FunctionBadgeVersionsDto>() {
    override fun cacheData(data: FunctionBadgeVersionsDto) {
        // Writes are skipped when the config is disabled, for example after ApiConfigurer(false);
        // the key is computed before launching, so the background block gets a fixed value.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) { CacheWriteBlock(key, data).run() }
        }
    }

    /**
     * The cache result comes back as Any? through the continuation and is cast to the DTO type
     * here.
     */
    override suspend fun queryCache(): FunctionBadgeVersionsDto? {
        // 在 IO 线程读取缓存，结果经 cont 回传
        return suspendCancellableCoroutine<Any?> { cont ->
            getGlobalScope().launch(Dispatchers.IO) { CacheReadBlock(this@BadgeVersionsApiProvider, cont).run() }
        } as FunctionBadgeVersionsDto?
    }

    override suspend fun queryServer(): DcServerResult<FunctionBadgeVersionsDto> {
        val params = ApiParams().also {
            it.baseUrl = url
            it.urlPath = path
            // A null extraParams leaves the default params of ApiParams untouched rather than
            // clearing them.
            if (extraParams != null) it.params = extraParams
            it.method = HSHttpMethod.post
            // When no request type is given, the body is sent as FormJson.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        // 在 IO 线程发起请求
        val result = withContext(Dispatchers.IO) { RequestBlock(params).run() }
        return result.dcConvert()
    }
}
