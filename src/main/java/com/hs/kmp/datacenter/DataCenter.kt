package com.hs.kmp.datacenter

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * 通用接口数据入口：按 baseUrl + path 建立数据提供者，服务端数据走 POST 请求，缓存按 memoryKey 存本地库。
 */
object DataCenter {

    inline fun <reified T> getCommonData(
        baseUrl: HSBaseUrl,
        path: String,
        params: Map<String, Any>? = null,
        type: HSRequestType? = null,
    ): DcCommonApiProvider<T> {
        val provider = object : DcCommonApiProvider<T>() {
            override fun cacheData(data: T) {
                if (config.enabled) {
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) {
                        // A value that does not encode is stored as null, as the cache writer does.
                        val element = runCatching { JsonUtils.json.encodeToJsonElement<T>(data) }.getOrNull()
                        CommonDataWriteMemoryCacheInlined(key, element).invoke<JsonElement>()
                    }
                }
            }

            override suspend fun queryCache(): T? {
                val self = this
                return suspendCancellableCoroutine { continuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        CommonDataQueryCacheInlined(self).invoke<T>(continuation)
                    }
                }
            }

            override suspend fun queryServer(): DcServerResult<T>? {
                val apiParams = ApiParams().also {
                    it.baseUrl = baseUrl
                    it.urlPath = path
                    if (params != null) it.params = params
                    it.method = HSHttpMethod.post
                    it.type = type ?: HSRequestType.FormJson
                }
                return withContext(Dispatchers.IO) {
                    CommonDataQueryServerInlined(apiParams).invoke<T>()
                }.dcConvert()
            }
        }
        provider.setUrlParams(baseUrl, path, params, type)
        return provider
    }

    /**
     * 默认只请求服务端；失败时抛出 [HsNetworkException]（带服务端的 code 与 msg）。
     */
    suspend inline fun <reified T> suspendRequest(
        baseUrl: HSBaseUrl,
        path: String,
        params: Map<String, Any>? = null,
        type: HSRequestType? = null,
        readStrategy: DcReadStrategyType = DcReadStrategyType.ONLY_SERVER,
        cacheEnable: Boolean = false,
    ): T? {
        val requester = getCommonData<T>(baseUrl, path, params, type).config {
            it.enabled = cacheEnable
            it.readStrategy = readStrategy
            it.dispatcher = null
        }
        return suspendCancellableCoroutine { continuation ->
            requester.request(object : DcCallBack<T> {
                override fun onSuccess(data: T?) = continuation.resume(data)
                override fun onCache(data: T?) {}
                override fun failed(code: String, msg: String) =
                    continuation.resumeWithException(HsNetworkException(code, msg))
            })
        }
    }
}
