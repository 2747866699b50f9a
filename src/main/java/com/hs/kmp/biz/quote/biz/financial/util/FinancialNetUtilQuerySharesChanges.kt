/*
 * Supplies share-change lists to the DcCommonApiProvider base through three hooks: a server query,
 * a cache read and a cache write. queryServer builds a POST ApiParams from the constructor values,
 * runs requestSharesChanges on Dispatchers.IO and hands the response to dcConvert. queryCache and
 * cacheData move their cache work onto IO jobs in the global scope, so neither one blocks the
 * caller's thread.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.ShareChangeBean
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
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<ShareChangeBean>?>() {
    override fun cacheData(data: List<ShareChangeBean>?) {
        // The gate is config.enabled from the base class, not the constructor's enabled flag,
        // which only reaches the HTTP parameters.
        if (config.enabled) {
            // The key is computed on the calling thread, and the IO job receives only the
            // resulting string.
            val memoryKey = memoryKey()
            // The write is fire-and-forget: cacheData returns before it finishes, and a failure
            // inside the job never reaches the caller.
            getGlobalScope().launch(Dispatchers.IO) {
                writeSharesChangesCache(memoryKey, data)
            }
        }
    }

    override suspend fun queryCache(): List<ShareChangeBean>? {
        // The caller stays suspended until readSharesChangesCache resumes this
        // continuation from the IO job.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                readSharesChangesCache(this@FinancialNetUtilQuerySharesChanges, continuation)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<List<ShareChangeBean>?> {
        val httpParams = ApiParams().apply {
            baseUrl = this@FinancialNetUtilQuerySharesChanges.baseUrl
            urlPath = this@FinancialNetUtilQuerySharesChanges.urlPath
            // params is assigned only when paramsMap is non-null; otherwise ApiParams keeps its
            // own default.
            paramsMap?.apply { params = this }
            method = HSHttpMethod.post
            // A null requestType falls back to FormJson, while the method is always POST.
            type = this@FinancialNetUtilQuerySharesChanges.requestType ?: HSRequestType.FormJson
            enabled = this@FinancialNetUtilQuerySharesChanges.enabled
            timeoutMillis = this@FinancialNetUtilQuerySharesChanges.timeoutMillis
        }

        val response = withContext(Dispatchers.IO) {
            requestSharesChanges(httpParams)
        }

        return response.dcConvert()
    }
}
