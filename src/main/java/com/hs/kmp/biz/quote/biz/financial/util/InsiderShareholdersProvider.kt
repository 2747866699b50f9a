/*
 * Supplies insider shareholding data by overriding three hooks of DcCommonApiProvider. queryServer
 * builds a POST ApiParams from the constructor values and runs InsiderShareholdersRequest on the
 * IO dispatcher. cacheData and queryCache hand writing and reading to InsiderShareholdersSave and
 * InsiderShareholdersRead, both keyed by memoryKey().
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBean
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

/**
 * 内部人员持股
 *
 * @param baseUrl 主机名
 * @param urlPath 链接
 * @param queryParams 参数
 * @param type 请求类型
 * @param enabled 是否readRo
 * @param timeoutMillis 超时时间
 */
class InsiderShareholdersProvider(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<ShareholderInsiderBean?>() {
    override fun cacheData(data: ShareholderInsiderBean?) {
        // Caching is gated by config.enabled from the base class; the constructor's enabled flag
        // only goes into the request params.
        if (config.enabled) {
            // The key is taken before the fire-and-forget launch, and the caller does not wait for
            // the save to finish.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                InsiderShareholdersSave(memoryKey, data)()
            }
        }
    }
    /**
     * The read runs in a separate coroutine launched on getGlobalScope() with Dispatchers.IO,
     * while the caller stays suspended until InsiderShareholdersRead resumes the passed
     * continuation.
     */
    override suspend fun queryCache() = suspendCancellableCoroutine<ShareholderInsiderBean?> { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            InsiderShareholdersRead(this@InsiderShareholdersProvider, continuation)()
        }
    }
    /**
     * dcConvert's result is cast unchecked to the provider's result type, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer() = run {
        val params = ApiParams()
        params.baseUrl = baseUrl
        params.urlPath = urlPath
        queryParams?.let { params.params = it }
        // The method is always POST, whatever the caller passes.
        params.method = HSHttpMethod.post
        // With no request type given, the body format defaults to FormJson.
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeoutMillis
        withContext(Dispatchers.IO) {
            InsiderShareholdersRequest(params)()
        }.dcConvert() as DcServerResult<ShareholderInsiderBean?>
    }
}
