/*
 * Fetches minute K-line data for one configured request and lets the data-center base class cache
 * it. queryServer builds a POST ApiParams from the constructor values, runs MinuteKlineRequest on
 * the IO dispatcher and converts the result with dcConvert. cacheData and queryCache hand saving
 * and loading to MinuteKlineCacheWrite and MinuteKlineCacheRead on the global scope's IO
 * dispatcher, and both go through memoryKey for the key.
 */
package com.hs.kmp.biz.quote.biz.kchart.net

import com.hs.kmp.biz.quote.biz.kchart.bean.KLineBean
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
import kotlin.coroutines.resume

/**
 * 分钟K线数据提供者.
 *
 * 通过 POST 请求查询分钟K线接口，并支持缓存读写。
 */
class MinuteKlineProvider(
    // 请求 URL
    private val url: HSBaseUrl,
    // 请求路径
    private val path: String,
    // 请求参数
    private val queryParams: Map<String, Any>?,
    // 请求类型，默认 FormJson
    private val requestType: HSRequestType?,
    // 请求使能
    private val enabled: Boolean,
    // 超时时间
    private val timeoutMillis: Long?
) : DcCommonApiProvider<KLineBean>() {

    override fun cacheData(data: KLineBean) {
        if (config.enabled) {
            // The key is taken on the calling thread before the IO launch, so the save uses the
            // key as it stood when cacheData was called.
            val key = memoryKey()
            // cacheData returns at once; the write runs later on IO and its outcome is not
            // reported back to the caller.
            getGlobalScope().launch(Dispatchers.IO) {
                MinuteKlineCacheWrite(key, data)()
            }
        }
    }

    override suspend fun queryCache(): KLineBean? {
        // 在 IO 线程读取缓存，读取完成后恢复挂起的调用方
        return suspendCancellableCoroutine<KLineBean?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // The reader receives the provider and the continuation; the value queryCache
                // returns is whatever the reader resumes that continuation with.
                MinuteKlineCacheRead(this@MinuteKlineProvider, continuation)()
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<KLineBean> {
        val params = ApiParams().apply {
            this.baseUrl = url
            this.urlPath = path
            // A null queryParams leaves the ApiParams params at their own value instead of setting
            // them.
            queryParams?.let {
                this.params = it
            }
            // The method is always POST, and a null requestType falls back to FormJson.
            this.method = HSHttpMethod.post
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@MinuteKlineProvider.enabled
            this.timeoutMillis = this@MinuteKlineProvider.timeoutMillis
        }
        return withContext(Dispatchers.IO) {
            MinuteKlineRequest(params)()
        }.dcConvert()
    }
}
