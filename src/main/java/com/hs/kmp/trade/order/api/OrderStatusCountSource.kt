package com.hs.kmp.trade.order.api

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Data-center provider for the order status count request, served from the cache or from the server.
 */
class OrderStatusCountSource(
    private val baseUrl: HSBaseUrl,
    private val requestPath: String,
    private val formParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<OrderStatusCountBean>() {

    /** Writes the data to the cache in the background if the config enables it. */
    override fun cacheData(data: OrderStatusCountBean) {
        // With caching disabled, the data is dropped and no write is attempted.
        if (config.enabled) {
            // The key is computed before launching, so the write uses the key as it was at call
            // time.
            val memoryKey = memoryKey()
            // The caller does not wait for the write, and write failures are not reported back.
            getGlobalScope().launch(Dispatchers.IO) {
                CacheWriteAction(memoryKey, data).run()
            }
        }
    }

    /** Reads the cache on the IO dispatcher and suspends until the result is delivered. */
    override suspend fun queryCache(): OrderStatusCountBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // CacheReadAction must resume the continuation, or queryCache never returns.
            CacheReadAction(continuation, this@OrderStatusCountSource).run()
        }
    }

    /** Builds the POST request parameters and runs the request chain on the IO dispatcher. */
    override suspend fun queryServer(): DcServerResult<OrderStatusCountBean> {
        val result = withContext(Dispatchers.IO) {
            ServerRequestAction(ApiParams().also { p ->
                p.baseUrl = baseUrl
                p.urlPath = requestPath
                formParams?.let { p.params = it as Map<String, Any> }
                p.method = HSHttpMethod.post
                // FormJson is used when no request type is given. The method is always POST.
                p.type = requestType ?: HSRequestType.FormJson
                p.enabled = enabled
                p.timeoutMillis = timeoutMillis
            }).run()
        }
        return result.dcConvert()
    }
}
