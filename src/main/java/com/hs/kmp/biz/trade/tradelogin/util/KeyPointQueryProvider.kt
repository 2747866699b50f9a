/*
 * A data-center provider for one POST endpoint, with a local database cache under memoryKey().
 * queryServer builds ApiParams from the constructor values and runs fetchServerData on the IO
 * dispatcher. cacheData stores results with saveToDb and queryCache reads them back through
 * loadCache, both on IO in the global scope rather than on the caller's thread.
 */
package com.hs.kmp.biz.trade.tradelogin.util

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

class KeyPointQueryProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<ResultBean>() {
    override fun cacheData(data: ResultBean) {
        // Writes only when config.enabled is set; the launch is not awaited, so a queryCache right
        // after may not see the new value yet.
        if (config.enabled) {
            val scope = getGlobalScope()
            val key = memoryKey()
            val dispatcher = Dispatchers.IO
            scope.launch(dispatcher) {
                saveToDb(key, data)
            }
        }
    }

    // 在IO线程读取缓存，读取完成后恢复调用方
    override suspend fun queryCache(): ResultBean? =
        suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // Resumed once with the loaded value, which is null when nothing was cached or
                // decoding failed.
                continuation.resume(loadCache(this@KeyPointQueryProvider))
            }
        }

    override suspend fun queryServer() =
        run {
            val apiParams = ApiParams()
            apiParams.baseUrl = baseUrl
            apiParams.urlPath = path
            queryParams?.let { apiParams.params = it as Map<String, Any> }
            apiParams.method = HSHttpMethod.post
            // The method is always POST; with no request type given it falls back to FormJson.
            apiParams.type = requestType ?: HSRequestType.FormJson
            // Decides how fetchServerData decodes the body: true treats the whole body as the
            // ResultBean.
            apiParams.enabled = enabled
            apiParams.timeoutMillis = timeout
            val result =
                withContext(Dispatchers.IO) {
                    fetchServerData(apiParams)
                }
            result.dcConvert()
        }
}
