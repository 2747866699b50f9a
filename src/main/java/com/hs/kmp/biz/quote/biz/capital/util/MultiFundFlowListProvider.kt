/*
 * Supplies the multi-fund flow list to the data-center provider from two sources: a key-value
 * cache addressed by memoryKey and a POST request built from the constructor arguments. queryCache
 * reads the first stored row on the IO dispatcher, decodes its JSON and resumes the caller.
 * cacheData writes new data back under the same key in a launch that nobody waits for, but only
 * when config is enabled. queryServer runs the request on IO and converts its result with
 * dcConvert.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * 资金流向提供者实现。
 */
internal class MultiFundFlowListProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val query: Map<String, String>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<List<MultiFundDistributionBean>?>() {

    override fun cacheData(data: List<MultiFundDistributionBean>?) {
        if (config.enabled) {
            val typeKey = memoryKey()
            // The write is launched on the global scope and not awaited, so a queryCache that runs
            // soon after may still see the older cached data.
            getGlobalScope().launch(Dispatchers.IO) {
                insertMultiFundFlowCache(typeKey, data)
            }
        }
    }

    override suspend fun queryCache(): List<MultiFundDistributionBean>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // A missing row, a null value or a failed read all leave this empty. Any decode error
            // below is logged and returns null instead of throwing.
            var cacheJson = ""
            try {
                val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                val value = flow.first().getOrNull(0)?.value_
                if (value != null) {
                    cacheJson = value
                }
            } catch (e: Exception) {
                // 读缓存失败时按空字符串继续解析
            }
            val result = try {
                JsonUtils.json.decodeFromString<List<MultiFundDistributionBean>?>(cacheJson)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                null
            }
            // The continuation resumes with success on every path, so a cache miss or bad JSON
            // gives null rather than an exception.
            continuation.resumeWith(Result.success(result))
        }
    }

    override suspend fun queryServer(): DcServerResult<List<MultiFundDistributionBean>?> {
        val params = ApiParams()
        params.baseUrl = url
        params.urlPath = path
        if (query != null) {
            params.params = query
        }
        params.method = HSHttpMethod.post
        // A null requestType falls back to FormJson, and the method is always POST.
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeout
        val result = withContext(Dispatchers.IO) {
            Requests.request<List<MultiFundDistributionBean>>(params)
        }
        // dcConvert turns the request result into the data-center result.
        return result.dcConvert()
    }
}
