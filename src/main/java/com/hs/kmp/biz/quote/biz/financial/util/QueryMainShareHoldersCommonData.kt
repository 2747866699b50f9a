/*
 * Provides main shareholder data through the DcCommonApiProvider contract. queryServer builds a
 * POST request from the constructor values, runs it on the IO dispatcher and converts the result
 * with dcConvert. cacheData and queryCache hand cache writes and reads to background coroutines on
 * the global scope. Reads suspend until readMainShareHoldersCache resumes the continuation it is
 * given.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolders
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.Requests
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

/**
 * 查询公共数据
 * @param baseUrl 服务器基础URL
 * @param path 服务器URL
 * @param queryParams 服务器查询参数
 * @param requestType 服务器请求类型
 * @param enabled 查询标识符
 * @param timeoutMillis 网络请求超时间
 */
class QueryMainShareHoldersCommonData(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: MutableMap<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<MainShareHolders?>() {
    override fun cacheData(data: MainShareHolders?) {
        // Writes are skipped entirely when the config disables caching.
        if (config.enabled) {
            // The key is computed before launching, so the background write captures a plain
            // string instead of calling back into the provider later.
            val memoryKey = memoryKey()
            // Fire-and-forget: the caller does not wait, and a failed save is never reported back
            // to it.
            getGlobalScope().launch(Dispatchers.IO) {
                saveMainShareHoldersCache(memoryKey, data)
            }
        }
    }

    override suspend fun queryCache(): MainShareHolders? {
        // Nothing here resumes the continuation; readMainShareHoldersCache must resume it, or the
        // caller stays suspended until cancelled.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                readMainShareHoldersCache(this@QueryMainShareHoldersCommonData, continuation)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<MainShareHolders?> {
        val params = ApiParams().apply {
            this.baseUrl = this@QueryMainShareHoldersCommonData.baseUrl
            this.urlPath = this@QueryMainShareHoldersCommonData.path
            // Request params are only set when given, so ApiParams keeps its default otherwise.
            this@QueryMainShareHoldersCommonData.queryParams?.let { this.params = it }
            this.method = HSHttpMethod.post
            // A null request type falls back to FormJson.
            this.type = this@QueryMainShareHoldersCommonData.requestType ?: HSRequestType.FormJson
            this.enabled = this@QueryMainShareHoldersCommonData.enabled
            this.timeoutMillis = this@QueryMainShareHoldersCommonData.timeoutMillis
        }
        // Only the network call runs on IO; dcConvert runs after returning to the caller's
        // context.
        return withContext(Dispatchers.IO) {
            Requests.requestMainShareHolders(params)
        }.dcConvert()
    }
}
