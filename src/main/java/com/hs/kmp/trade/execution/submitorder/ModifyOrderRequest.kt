/*
 * Data-center provider for the modify-order call that reads, fetches and stores a
 * SubmitOrderResult. queryServer posts the parameters over HTTP on the IO dispatcher and converts
 * the response. queryCache reads a JSON string stored under memoryKey() and decodes it, and
 * cacheData writes a result under the same key. Both cache paths launch in getGlobalScope, so they
 * are not tied to the caller's coroutine.
 */
package com.hs.kmp.trade.execution.submitorder

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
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
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

internal class ModifyOrderRequest(
    private val url: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean = false,
    private val timeoutMillis: Long? = null,
) : DcCommonApiProvider<SubmitOrderResult?>() {
    /**
     * Saving happens only when config.enabled is set. The key is taken before the launch, and
     * cacheData returns without waiting for the write to finish.
     */
    override fun cacheData(it: SubmitOrderResult?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                SaveOrderCacheCoroutine(key, it).execute()
            }
        }
    }

    /**
     * The read runs on IO in the global scope, and the continuation is resumed once, with the
     * decoded value or with null.
     */
    override suspend fun queryCache(): SubmitOrderResult? = suspendCancellableCoroutine<SubmitOrderResult?> { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var string = ""
            try {
                // first() takes a single emission of the flow and only the row at index 0 is used.
                // A missing row or a null value leaves string unchanged.
                val cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                cached.getOrNull(0)?.value_?.let { string = it }
            } catch (e: Exception) {
                // 读取缓存失败时按空串解码
            }
            // The nullable serializer lets stored JSON null decode to null. Any decoding exception
            // is logged together with the string and also gives null.
            val result = try {
                JsonUtils.json.decodeFromString(SubmitOrderResult.serializer().nullable, string)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $string 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<SubmitOrderResult?> {
        val apiParams = ApiParams()
        apiParams.baseUrl = url
        apiParams.urlPath = path
        // When requestParams is null, apiParams.params keeps its default; otherwise the map is
        // cast to non-null values without checking each entry.
        if (requestParams != null) {
            apiParams.params = requestParams as Map<String, Any>
        }
        apiParams.method = HSHttpMethod.post
        // A null requestType falls back to FormJson, the same type ModifyOrderBlock passes.
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis
        val response = withContext(Dispatchers.IO) {
            Requests.request<SubmitOrderResult>(apiParams)
        }
        return response.dcConvert()
    }
}
