/*
 * Supplies the option-related stock list to the data-center provider framework from a local cache
 * or from the server. cacheData stores a list under memoryKey() in the common cache when
 * config.enabled is set, and queryCache reads that key's first row back and decodes it as JSON.
 * queryServer sends a POST built from the constructor values and converts the response to a
 * DcServerResult. The cache writes and reads, and the network request, all run on Dispatchers.IO.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.cache.putCommonInner
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * 期权关联正股行情接口Provider
 *
 * @property url             接口Url
 * @property path            接口Path
 * @property extraParams     额外的接口请求参数
 * @property requestType     接口请求类型
 * @property enabled         是否启用
 * @property timeout         超时时间
 */
internal class OptionRelatedStockApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<Any?>() {

    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            // The write runs fire-and-forget in the global scope, so a queryCache issued right
            // after may not see this data yet.
            getGlobalScope().launch(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                putCommonInner(key, data as List<RelatedStockBean>?)
            }
        }
    }

    /**
     * The launched job resumes the continuation exactly once, whether the read or decode succeeds
     * or fails, so the caller never hangs.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // Read the cached JSON; a failed read leaves it empty
            var cached = ""
            try {
                // first() takes only the current emission of the key's flow, and only the row at
                // index 0 is used.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                cached = rows.getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
            }
            // An absent or undecodable value is logged and yields null instead of throwing to the
            // caller.
            val result = try {
                JsonUtils.json.decodeFromString(ListSerializer(RelatedStockBean.serializer()).nullable, cached)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    /**
     * The cast relies on dcConvert producing a DcServerResult.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams()
        params.baseUrl = url
        params.urlPath = path
        if (extraParams != null) params.params = extraParams
        params.method = HSHttpMethod.post
        // With no request type given, the request is sent as FormJson.
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeout
        val response = withContext(Dispatchers.IO) { Requests.request<List<RelatedStockBean>>(params) }
        return response.dcConvert()
    }
}
