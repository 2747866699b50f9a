/*
 * Supplies the cache write, cache read and server fetch that the DcCommonApiProvider base uses for
 * the balance-sheet list. Cache writes and reads are launched on the IO dispatcher in the global
 * scope. The server fetch builds POST ApiParams from the constructor values, runs on IO and
 * converts the reply with dcConvert. Only cache writes check config.enabled.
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
import kotlinx.coroutines.CancellableContinuation
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Covers the casts from Any? to SheetListDataBean?, its continuation and DcServerResult below.
 */
@Suppress("UNCHECKED_CAST")
internal class BalanceListRequest(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, String?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<Any?>() {

    /**
     * Writes only when config.enabled is on; the key is taken before the launch, and the launch is
     * not awaited, so the caller returns before the write ends.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled){
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                putCommonInner(key, data as SheetListDataBean?)
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // Suspends until getCommonInner resumes the continuation it is handed.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // The untyped continuation is cast to the bean type, and this provider is passed
                // in as well.
                getCommonInner(this@BalanceListRequest, continuation as CancellableContinuation<SheetListDataBean?>)
            }
        }
    }

    /**
     * queryServerResult returns what dcConvert gives as Any?, and it is cast to DcServerResult
     * here.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams().also {
            it.baseUrl = url
            it.urlPath =path
            queryParams?.let { p -> it.params = p }
            it.method = HSHttpMethod.post
            // A null requestType falls back to FormJson.
            it.type = requestType ?: HSRequestType.FormJson
            // This is the constructor flag, false when built by BalanceListQuery, and it is
            // separate from config.enabled.
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        // The network call runs on the IO dispatcher, and its result is converted after it
        // returns.
        val result = withContext(Dispatchers.IO) {
            requestBalanceSheetList(apiParams)
        }
        return result.dcConvert()
    }

}
