/*
 * Supplies hot news data to the DcCommonApiProvider framework. queryServer builds a POST request
 * from the constructor values and converts its result, queryCache reads a stored copy, and
 * cacheData writes one. Cache work is launched on Dispatchers.IO in the global scope, so writes
 * are not awaited and reads come back through a continuation.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.biz.platform.bean.HotListBean
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 热门资讯请求
 */
class HotNewsRequest(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<HotListBean>() {

    /**
     * Writes only when config.enabled is set. The memory key is computed before the launch, so the
     * coroutine stores under the key as it was at call time.
     */
    override fun cacheData(data: HotListBean) {
        val config = config
        if (config.enabled) {
            val finalMemoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // 这里是存储数据的地方
                cacheHotNewsWrite(finalMemoryKey, data)
            }
        }
    }

    /**
     * Suspends until loadHotNewsCache resumes continuation. The value it resumes with becomes this method's
     * result.
     */
    override suspend fun queryCache(): HotListBean? = suspendCancellableCoroutine { continuation ->
        // 这里拿到协程作用域
        val globalScope = getGlobalScope()
        getGlobalScope().launch(Dispatchers.IO) {
            // 这里是读取数据的地方
            readHotNewsCache(this@HotNewsRequest, continuation)
        }
    }

    override suspend fun queryServer(): DcServerResult<HotListBean> {
        val params = ApiParams()
            .apply {
                baseUrl = url
                urlPath = this@HotNewsRequest.urlPath
                // Leaves the ApiParams default params untouched when no request parameters were
                // given.
                if (this@HotNewsRequest.requestParams != null) {
                    this.params = this@HotNewsRequest.requestParams
                }
                method = HSHttpMethod.post
                // Falls back to FormJson when no request type was given.
                type = this@HotNewsRequest.requestType ?: HSRequestType.FormJson
                enabled = this@HotNewsRequest.enabled
                timeoutMillis = this@HotNewsRequest.timeoutMillis
            }

        // The request runs on Dispatchers.IO, and this method suspends until it finishes.
        val response = withContext(Dispatchers.IO) {
            requestHotNewsBlock(params)
        }

        return response.dcConvert()
    }
}
