package com.hs.kmp.biz.quote.biz.financial.util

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

class FinancialNetUtilQuerySharesChanges(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val paramsMap: Map<String, Any?>?,
    private val type: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {
    override fun saveToCache(data: Any?) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            // The key is taken before launching, so the background write uses the key as it stands
            // at this call, and the caller does not wait for it.
            getGlobalScope().launch(Dispatchers.IO) {
                FinancialNetUtilQuerySharesChanges3(memoryKey, data)()
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // The caller stays suspended until FinancialNetUtilQuerySharesChanges4 resumes this
        // continuation from the IO job.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                FinancialNetUtilQuerySharesChanges4(this@FinancialNetUtilQuerySharesChanges, continuation)()
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val httpParams = ApiParams().apply {
            baseUrl = this@FinancialNetUtilQuerySharesChanges.baseUrl
            urlPath = this@FinancialNetUtilQuerySharesChanges.urlPath
            // With a null paramsMap, ApiParams keeps its own default params.
            paramsMap?.apply { params = this }
            // This request is always a POST, and a null type becomes FormJson.
            method = HSHttpMethod.post
            type = this@FinancialNetUtilQuerySharesChanges.type ?: HSRequestType.FormJson
            enabled = this@FinancialNetUtilQuerySharesChanges.enabled
            timeoutMillis = this@FinancialNetUtilQuerySharesChanges.timeoutMillis
        }

        val response = withContext(Dispatchers.IO) {
            FinancialNetUtilQuerySharesChanges2(httpParams)()
        }

        return response.dcConvert()
    }
}
