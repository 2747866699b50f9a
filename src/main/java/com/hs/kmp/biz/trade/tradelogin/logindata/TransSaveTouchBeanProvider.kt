/*
 * Fetches data by POSTing to a configured base URL and path, and keeps a JSON copy in the local
 * cache under the provider's memory key. queryServer builds ApiParams and hands them to
 * parseRequest. queryCache reads through readCache, and cacheData writes through storeCache in the
 * background.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransSaveTouchBeanProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<Any>() {
    /**
     * Nothing is written unless config.enabled is set. The key is read on the calling thread
     * before the coroutine starts.
     */
    override fun cacheData(data: Any) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            // Fire-and-forget: cacheData returns before the write finishes, so a queryCache made
            // right after may not yet see this data.
            getGlobalScope().launch(Dispatchers.IO) {
                storeCache(memoryKey, data)
            }
        }
    }

    override suspend fun queryCache(): Any? {
        return readCache(this)
    }

    override suspend fun queryServer(): DcServerResult<Any> {
        val params =
            ApiParams().apply {
                this.baseUrl = this@TransSaveTouchBeanProvider.baseUrl
                this.urlPath = path
                requestParams?.let { this.params = it as Map<String, Any> }
                this.method = HSHttpMethod.post
                // The method is always POST, and the body type falls back to FormJson when none
                // was given.
                this.type = this@TransSaveTouchBeanProvider.requestType ?: HSRequestType.FormJson
                this.enabled = this@TransSaveTouchBeanProvider.enabled
                this.timeoutMillis = this@TransSaveTouchBeanProvider.timeoutMillis
            }
        //直接发送请求
        val request = withContext(Dispatchers.IO) {
            parseRequest(params)
        }
        return request.dcConvert()
    }
}
