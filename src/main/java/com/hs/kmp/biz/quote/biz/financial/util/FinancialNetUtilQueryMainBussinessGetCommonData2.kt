/*
 * Serves data through the DcCommonApiProvider contract. queryServer builds a POST request from the
 * constructor values, sends it on the IO dispatcher and converts the reply. queryCache suspends
 * until a cache load, started on the IO dispatcher, hands back a value. cacheData stores a result
 * in the background under memoryKey, and skips this when config.enabled is false.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class FinancialNetUtilQueryMainBussinessGetCommonData2(
    val baseUrl: HSBaseUrl,
    val path: String,
    val extraParams: Map<String, Any?>?,
    val requestType: HSRequestType?,
    val enabled: Boolean,
    val timeoutMillis: Long?
) : DcCommonApiProvider<Any?>() {
    /**
     * Returns at once, because the save is launched in the global scope, so the caller can't tell
     * when or whether the write finishes.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled.not()) return
        DcCacheUtil.run {
            // The key is read here, before launching, so the background save uses the key as it
            // was at the time of this call.
            val memoryKey = memoryKey()
            getGlobalScope().launch(context = Dispatchers.IO) {
                saveQueryMainBussinessCache(
                    memoryKey = memoryKey,
                    data = data,
                )
            }
        }
    }

    override suspend fun queryCache(): Any? {
        val cache = DcCacheUtil.run {
            // Suspends until loadQueryMainBussinessCache resumes the continuation; if it never
            // does, this call waits until it is cancelled.
            suspendCancellableCoroutine<Any?> { continuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    loadQueryMainBussinessCache(provider = this@FinancialNetUtilQueryMainBussinessGetCommonData2, continuation = continuation)
                }
            }
        }
        return cache
    }

    /**
     * If the converted value isn't a DcServerResult, this cast throws ClassCastException; the type
     * argument is not checked at runtime.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams().apply {
            baseUrl = this@FinancialNetUtilQueryMainBussinessGetCommonData2.baseUrl
            urlPath = path
            // When extraParams is null, params keeps whatever default ApiParams gives it.
            if (extraParams != null) params = extraParams
            method = HSHttpMethod.post
            // The method is always POST, and the body type falls back to FormJson when requestType
            // is null.
            type = requestType ?: HSRequestType.FormJson
            enabled = this@FinancialNetUtilQueryMainBussinessGetCommonData2.enabled
            timeoutMillis = this@FinancialNetUtilQueryMainBussinessGetCommonData2.timeoutMillis
        }
        val result = withContext(Dispatchers.IO) {
            Requests.queryMainBussiness(apiParams)
        }
        return result.dcConvert()
    }
}
