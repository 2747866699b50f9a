/*
 * Gives the data-center provider cache and server access for lists of margin data. Cache writes
 * and reads run on the IO dispatcher in the global scope. The server call builds POST ApiParams
 * from the constructor fields and converts the response into a DcServerResult.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.MarginDataDto
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 挂起请求
 */
internal class SuspendRequestProvider(
    val url: HSBaseUrl,
    val urlPath: String,
    val paramMap: Map<String, Any?>?,
    val requestType: HSRequestType?,
    val enabled: Boolean,
    val timeoutMillis: Long?
) : DcCommonApiProvider<List<MarginDataDto>>() {

    override fun cacheData(data: List<MarginDataDto>) {
        // Caching happens only when the config is enabled. The key is computed here, before the
        // background launch, and the write runs fire-and-forget without being awaited.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                cacheMarginData(key, data)
            }
        }
    }

    override suspend fun queryCache(): List<MarginDataDto>? {
        // Bridges the IO-launched cache read back to this suspend call. readMarginDataCache
        // receives the continuation and has to resume it, or this call never returns.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                readMarginDataCache(this@SuspendRequestProvider, continuation)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<List<MarginDataDto>> {
        val params = ApiParams().also {
            it.baseUrl = url
            it.urlPath = urlPath
            paramMap?.let { p -> it.params = p as Map<String, Any> }
            it.method = HSHttpMethod.post
            // A null request type falls back to FormJson.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        val data = withContext(Dispatchers.IO) {
            marginDataRequest(params)
        }
        return data.dcConvert()
    }

}
