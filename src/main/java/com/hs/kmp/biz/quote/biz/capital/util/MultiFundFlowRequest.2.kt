package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

/**
 * 请求 base/hq/multiFundFlow 资金流向数据
 */
internal suspend fun multiFundFlowRequest(
    dataType: String?,
    code: String?,
    limit: String?,
    offset: String?
): Any? {
    // Parameters left null are omitted from the request rather than sent as empty values.
    val baseUrl = HSAppUrl.GlobalHq
    val urlPath = FinancialNetExtension.addApiPrefix("base/hq/multiFundFlow", dataType)
    val params = buildMap<String, String> {
        if (code != null) put("securityCode", code)
        if (dataType != null) put("dataType", dataType)
        if (limit != null) put("limit", limit)
        if (offset != null) put("offset", offset)
    }
    val requestType = HSRequestType.Form
    // Suspends until one of the three callbacks resumes it; errors surface as a thrown exception.
    return suspendCancellableCoroutine { continuation ->
        val provider = MultiFundFlowProvider(baseUrl, urlPath, params, requestType, false, null)
        provider.dcApiConfig.enabled = true
        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        provider.setUrlParams(baseUrl, urlPath, params, requestType)
        // ConfigApplier(useCache = false) sets ONLY_SERVER with caching disabled, after the fields
        // set just above.
        provider.config(ConfigApplier(useCache = false))
            .start(SuccessCallback(continuation), ValueCallback2(continuation), ErrorCallback(continuation))
    }
}

/**
 * Wraps one multiFundFlow call for the data-center provider, caching results under memoryKey().
 */
private class MultiFundFlowProvider(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, String>?,
    private val requestType: HSRequestType?,
    private val retry: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<List<MultiFundDistributionBean>>() {

    override fun cacheData(data: List<MultiFundDistributionBean>) {
        if (config.enabled) {
            // The key is read before launching, so the IO job saves under the key current at call
            // time.
            val key = memoryKey()
            // Fire-and-forget: the caller never waits for or sees the outcome of the save.
            getGlobalScope().launch(Dispatchers.IO) {
                DcCacheUtil.save(key, data)
            }
        }
    }

    override suspend fun queryCache(): List<MultiFundDistributionBean>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // A failed or empty cache read still goes on to decoding, which then yields null.
            var cached = ""
            try {
                // Only the first row for the key is used.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                val value = rows.getOrNull(0)?.value_
                if (value != null) {
                    cached = value
                }
            } catch (e: Exception) {
                // 读取缓存失败时按空字符串解析
            }
            val result = try {
                JsonUtils.json.decodeFromString<List<MultiFundDistributionBean>?>(cached)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    /**
     * Every call uses POST; a null requestType falls back to FormJson.
     */
    override suspend fun queryServer() = ApiParams().apply {
        baseUrl = requestUrl
        urlPath = requestPath
        // ApiParams keeps its own params when none were given.
        if (requestParams != null) {
            params = requestParams
        }
        method = HSHttpMethod.post
        type = requestType ?: HSRequestType.FormJson
        setRetryEnabled(retry)
        setTimeoutMillis(timeout)
    }.let { apiParams ->
        withContext(Dispatchers.IO) { Requests.request<List<MultiFundDistributionBean>>(apiParams) }
    }.dcConvert()
}
