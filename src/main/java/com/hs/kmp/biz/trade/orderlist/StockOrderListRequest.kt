/*
 * Fills in the cache and server halves of a data-center provider for a JSON list request.
 * queryServer posts the configured request on the IO dispatcher and converts the reply with
 * dcConvert. cacheData stores a response as JSON text under memoryKey(), and queryCache reads that
 * text back and decodes it. Cache writes and reads both run as global-scope IO coroutines, and
 * writes are skipped when config.enabled is false.
 */
package com.hs.kmp.biz.trade.orderlist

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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement

/**
 * Data-center provider for the stock order list request; caches the JSON response by its memory key.
 */
internal class StockOrderListRequest(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<JsonElement?>() {

    override fun cacheData(data: JsonElement?) {
        if (config.enabled) {
            // The key is computed before launching, on the calling thread. An encoding failure
            // still writes the row, with a null value.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val commonRepository = DcCacheUtil.commonRepository
                val value = try {
                    JsonUtils.json.encodeToString<JsonElement?>(data as JsonElement?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                commonRepository.insertOrReplaceItem(memoryKey, memoryKey, value)
            }
        }
    }

    override suspend fun queryCache(): JsonElement? {
        // The read runs in a separate global-scope coroutine, not a child of the caller, and
        // returns its result through the continuation.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var cached = ""
                try {
                    // Takes the first emission of the query flow and that list's first row. No
                    // row, a null value or a read exception all leave cached as "".
                    val value = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
                    if (value != null) {
                        cached = value
                    }
                } catch (e: Exception) {
                    // a failed cache read falls back to decoding an empty string
                }
                // Decoding "" throws, so a cache miss is logged as a decode error and resumes with
                // null, just like corrupt cached text.
                val element = try {
                    JsonUtils.json.decodeFromString<JsonElement?>(cached)
                } catch (e: Exception) {
                    HSKLog.error("JSON\u5b57\u7b26\u4e32 $cached \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                    null
                }
                continuation.resumeWith(Result.success(element))
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<JsonElement?> {
        val param = ApiParams().also {
            it.baseUrl = url
            it.urlPath = urlPath
            // This cast is unchecked. Params are set only when queryParams is non-null, the method
            // is always POST, and FormJson is the default type.
            queryParams?.also { params -> it.params = params as Map<String, Any> }
            it.method = HSHttpMethod.post
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }

        val response = withContext(Dispatchers.IO) {
            // The request runs on the IO dispatcher.
            Requests.request<JsonElement>(param)
        }

        return response.dcConvert()
    }
}
