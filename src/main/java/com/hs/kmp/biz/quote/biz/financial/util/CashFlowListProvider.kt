/*
 * Fetches a cash-flow sheet list with a POST request and keeps a copy in the common cache, as a
 * data-center provider for SheetListDataBean. The constructor fixes the request settings.
 * queryServer builds the request from them and converts the reply. queryCache reads back what
 * cacheData stored, and both cache paths run on the IO dispatcher in the global scope.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.cache.getCommonInner
import com.hs.kmp.datacenter.cache.putCommonInner
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class CashFlowListProvider(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val map: Map<String, String>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<SheetListDataBean?>() {
    override fun cacheData(data: SheetListDataBean?) {
        val value = config
        val has = value.enabled
        if (has) {
            // Store the data under the memory key in the background
            val key = memoryKey()
            // The key is computed before launching. The write runs in the global scope, so
            // cacheData returns before the data is stored, and cancelling the caller does not stop
            // the write.
            getGlobalScope().launch(Dispatchers.IO) {
                putCommonInner(key, data)
            }
        }
    }

    override suspend fun queryCache(): SheetListDataBean? {
        // Load the cached data on the IO dispatcher and hand it back to the caller
        return suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                // The continuation itself is handed to getCommonInner, so the caller stays
                // suspended until that call resumes it with the cached value.
                getCommonInner(this@CashFlowListProvider, cont)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<SheetListDataBean?> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = this@CashFlowListProvider.urlPath
            // The params field is set only when a map was given; with a null map it is left as
            // ApiParams has it.
            this@CashFlowListProvider.map?.let {
                this.params = it
            }
            method = HSHttpMethod.post
            // A null request type falls back to FormJson.
            type = requestType ?: HSRequestType.FormJson
            enabled = this@CashFlowListProvider.enabled
            timeoutMillis = this@CashFlowListProvider.timeoutMillis
        }
        val dataBean = withContext(Dispatchers.IO) {
            sendSheetListRequest(params)
        }
        return dataBean.dcConvert()
    }

}
