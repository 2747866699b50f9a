/*
 * Supplies GEX chart data to the DcCommonApiProvider base, which calls its cache read, server
 * query and cache write. queryCache decodes a JSON copy stored under memoryKey(). queryServer
 * posts the stored URL and parameters and converts the response into a DcServerResult. cacheData
 * saves data in the background only while config.enabled is true.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

/**
 * GEX 数据请求
 *
 * 使用 POST 方式，未指定请求类型时使用 HSRequestType.FormJson。
 */
class GexDataProvider(
    private val serverUrl: HSBaseUrl,
    private val urlPath: String,
    private val requestParams: Map<String, Any?>? = null,
    private val requestType: HSRequestType?,
    private val enabled: Boolean = false,
    private val timeoutMillis: Long? = null,
) : DcCommonApiProvider<GexDataBean?>() {

    /** 初始化请求参数与配置 */
    init {
        setUrlParams(serverUrl, urlPath, requestParams, requestType)
        // Caching starts enabled here whatever the enabled constructor argument is; that argument
        // only reaches the server request's ApiParams.
        dcApiConfig.enabled = true
        dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
    }

    override suspend fun queryCache(): GexDataBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            val dbValue = try {
                // A missing row, a null value_ or any read error all give an empty string.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                ""
            }

            // Any decoding failure is logged and gives null, so queryCache returns null instead of
            // throwing.
            val returnBean = try {
                JsonUtils.json.decodeFromString(GexDataBean.serializer().nullable, dbValue)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $dbValue 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(returnBean)
        }
    }

    override suspend fun queryServer(): DcServerResult<GexDataBean?> {
        val apiParams = ApiParams()
        apiParams.baseUrl = serverUrl
        apiParams.urlPath = urlPath
        if (requestParams != null) {
            apiParams.params = requestParams
        }
        apiParams.method = HSHttpMethod.post
        // A null requestType falls back to FormJson.
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis

        val result = withContext(Dispatchers.IO) {
            return@withContext Requests.request<GexDataBean>(apiParams)
        }

        // dcConvert wraps the raw request result in the DcServerResult type the base provider
        // expects.
        return dcConvert(result)
    }

    override fun cacheData(data: GexDataBean?) {
        if (config.enabled) {
            // The key is read before launching, so the background write uses the key from the time
            // of the call.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                cacheGexChartData(key, data)
            }
        }
    }
}
