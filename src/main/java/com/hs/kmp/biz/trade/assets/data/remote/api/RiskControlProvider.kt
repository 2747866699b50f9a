/*
 * Supplies the data-center layer with stock risk-control data from a local cache or from the
 * server. cacheData stores fetched data under memoryKey() in a background IO job, but only when
 * config.enabled is set. queryCache reads the first row stored under that key and decodes its
 * JSON, giving null if reading or decoding fails. queryServer sends a POST built from the
 * constructor's arguments and converts the response for the data-center layer.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockRiskControlDataDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

class RiskControlProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<StockRiskControlDataDto>() {

    override fun cacheData(data: StockRiskControlDataDto) {
        if (config.enabled) {
            val key = memoryKey()
            // The write is launched in the global scope and not awaited, so cacheData returns
            // before the cache is updated.
            getGlobalScope().launch(Dispatchers.IO) {
                writeQueryRiskControlInfoCache(key, data)
            }
        }
    }

    override suspend fun queryCache(): StockRiskControlDataDto? = suspendCancellableCoroutine {
        getGlobalScope().launch(Dispatchers.IO) {
            var value = ""
            try {
                // first() takes the first list the flow emits, and only its first row is read.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                val row = rows.getOrNull(0)
                value = row?.value_ ?: ""
            } catch (e: Exception) {
                // A failed cache read falls through to decoding an empty string
            }
            var bean: StockRiskControlDataDto? = null
            try {
                // A decode error is logged and leaves bean null, so queryCache then returns null.
                bean = JsonUtils.json.decodeFromString(StockRiskControlDataDto.serializer().nullable, value)
            } catch (e: Exception) {
                HSKLog.e("JSON字符串 ${value} 解码异常", e, JsonUtils.getTag())
            }
            // Runs after both steps, whichever of them failed, so the caller is resumed on the IO
            // job with the bean or null.
            it.resume(bean)
        }
    }

    override suspend fun queryServer(): DcServerResult<StockRiskControlDataDto> {
        val params = ApiParams().also {
            it.baseUrl = url
            it.urlPath = path
            // Without request parameters, ApiParams keeps its own default params.
            if (requestParams != null) {
                it.params = requestParams
            }
            it.method = HSHttpMethod.post
            // A null request type falls back to FormJson.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        // Only the network call is moved to the IO dispatcher; dcConvert then wraps its result as
        // the provider's DcServerResult.
        val result = withContext(Dispatchers.IO) {
            params.request()
        }
        return result.dcConvert()
    }
}
