/*
 * Builds anonymous DcCommonApiProvider instances for one endpoint and bridges them into suspending
 * calls. getCommonData captures the base URL, path, params and request type; its overrides send
 * cache writes and reads through DefaultCacheWriter and DefaultCacheReader on IO coroutines in the
 * global scope. Server calls build ApiParams, run the request on IO and convert the result to
 * DcServerResult. suspendRequest configures such a provider and suspends until start reports a
 * server response or a failure.
 */
package com.hs.kmp.datacenter

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.provider.DcProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@PublishedApi internal object DcInstanceHolder {

    /**
     * 通用接口：服务端响应按 T 解析，缓存以 memoryKey 读写（是否读缓存由 config 的策略决定）
     */
    inline fun <reified T> getCommonData(
        baseUrl: HSBaseUrl,
        urlPath: String,
        params: Map<String, Any?>? = null,
        type: HSRequestType? = null,
    ): DcCommonApiProvider<T> {
        val provider = object : DcCommonApiProvider<T>() {
            // Skipped entirely when caching is disabled; the key is read before the launch, and
            // the launched write is not awaited.
            override fun cacheData(data: T) {
                if (config.enabled) {
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) { DefaultCacheWriter.invoke<T>(key, data) }
                }
            }

            override suspend fun queryCache(): T? {
                val self: DcProvider = this
                // DefaultCacheReader receives this provider and the continuation, and the
                // suspension ends only when it resumes that continuation.
                return suspendCancellableCoroutine { continuation ->
                    getGlobalScope().launch(Dispatchers.IO) { DefaultCacheReader.invoke<T>(self, continuation) }
                }
            }

            override suspend fun queryServer(): DcServerResult<T> {
                val apiParams = ApiParams().also {
                    it.baseUrl = baseUrl
                    it.urlPath = urlPath
                    params?.let { p -> it.params = p }
                    // A null type falls back to FormJson, and a null params map leaves the params
                    // already on ApiParams untouched.
                    it.type = type ?: HSRequestType.FormJson
                }
                return withContext(Dispatchers.IO) {
                    CommonDataInlinedDefaultRequest(apiParams).invoke<T>()
                }.dcConvert()
            }
        }
        provider.setUrlParams(baseUrl, urlPath, params, type)
        return provider
    }

    /**
     * 按给定的读取策略与缓存开关请求并挂起到服务端结果返回（缓存回调不结束等待）；失败时抛出 HsNetworkException。
     */
    suspend inline fun <reified T> suspendRequest(
        baseUrl: HSBaseUrl,
        urlPath: String,
        params: Map<String, Any?>?,
        type: HSRequestType?,
        readStrategy: DcReadStrategyType,
        cacheEnable: Boolean,
    ): T? = suspendCancellableCoroutine { continuation ->
        getCommonData<T>(baseUrl, urlPath, params, type)
            .config {
                enabled = cacheEnable
                this.readStrategy = readStrategy
                // defaultDispatcher() returns null, so the config's dispatcher is null. Failures
                // become HsNetworkException whose fromServer is false only for "404" and "405"; a
                // code such as "500" gives true.
                dispatcher = defaultDispatcher()
            }
            .start(
                response = { continuation.resume(it) },
                responseFromCache = {},
                failed = { code, msg ->
                    continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405")))
                },
            )
    }
}
