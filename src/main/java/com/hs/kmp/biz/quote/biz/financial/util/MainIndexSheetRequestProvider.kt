/*
 * Supplies the cache write, cache read and server query for the main-indicator sheet list that
 * DcCommonApiProvider drives. Cache access runs in global IO coroutines. The server query sends a
 * POST built from the constructor values and converts the reply with dcConvert.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.cache.getCommonInner
import com.hs.kmp.datacenter.cache.putCommonInner
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class MainIndexSheetRequestProvider(
    private val url: HSBaseUrl,
    private val urlPath: String?,
    private val requestParams: Map<String, String?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean = false,
    private val timeoutMillis: Long? = null
) : DcCommonApiProvider<SheetListDataBean?>() {
    override fun cacheData(data: SheetListDataBean?) {
        // Nothing is stored while config.enabled is false, and the key is read before the launch,
        // so the write uses the key as it was at call time.
        if (!config.enabled) return
        val key = memoryKey()
        // Cache writes run off the caller's thread
        getGlobalScope().launch(Dispatchers.IO) {
            putCommonInner(key, data)
        }
    }

    /**
     * The caller stays suspended until getCommonInner, given this provider and the continuation,
     * resumes it, or until the call is cancelled.
     */
    override suspend fun queryCache(): SheetListDataBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            getCommonInner(this@MainIndexSheetRequestProvider, continuation)
        }
    }

    override suspend fun queryServer(): DcServerResult<SheetListDataBean?> {
        val params = ApiParams().also {
            it.baseUrl = url
            it.urlPath = urlPath.orEmpty()
            // When requestParams is null, ApiParams keeps its own params. A null requestType falls
            // back to FormJson, and a null urlPath becomes an empty path.
            if (requestParams != null) it.params = requestParams
            it.method = HSHttpMethod.post
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }

        return withContext(Dispatchers.IO) {
            sendSheetListRequest(params)
        }.dcConvert()
    }
}
