/*
 * Fetches and caches an empty-bodied response for a watchlist group call. queryCache reads the
 * JSON string stored under memoryKey() from the common repository and decodes it. cacheData writes
 * a response back under the same key, but only when config.enabled is set. queryServer builds a
 * POST request from the constructor values and hands it to requestAndParse.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.serializer
import com.hs.kmp.datacenter.util.DcServerResult

/**
 * Every constructor value is copied into ApiParams by queryServer; a null requestType falls back
 * to FormJson.
 */
internal class GroupRemoveStocksRequest(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: MutableMap<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<EmptyData?>() {

    /**
     * The lookup and decoding run in a coroutine launched on IO in the global scope, and the
     * caller is resumed once with the decoded model, which may be null.
     */
    override suspend fun queryCache(): EmptyData? = suspendCancellableCoroutine { cancellableContinuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            val response = try {
                // Only the first emission of the key lookup and its first row are used; a missing
                // row, a null value or any exception becomes the empty string.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    .getOrNull(0)?.value_.orEmpty()
            } catch (e: Exception) {
                ""
            }

            // Any string that fails to decode, including the empty fallback, is logged and yields
            // null rather than throwing.
            val model: EmptyData? = try {
                JsonUtils.json.serializersModule.run {
                    JsonUtils.json.decodeFromString(serializer<EmptyData?>(), response)
                }
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $response 解码异常", e, JsonUtils.getTag())
                null
            }
            
            cancellableContinuation.resumeWith(Result.success(model))
        }
    }
    
    override fun cacheData(data: EmptyData?) {
        if (config.enabled) {
            // The key is computed on the calling thread before launching, and the write is
            // fire-and-forget, so the caller never sees storage errors.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                saveGroupResortCache(memoryKey,data)
            }
        }
    }
    
    override suspend fun queryServer(): DcServerResult<EmptyData?> {
        val params = ApiParams().apply {
            this.baseUrl = this@GroupRemoveStocksRequest.baseUrl
            this.urlPath = path
            // When queryParams is null, ApiParams keeps its own default params.
            queryParams?.let { this.params = it }
            this.method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            this.enabled = this@GroupRemoveStocksRequest.enabled
            this.timeoutMillis = this@GroupRemoveStocksRequest.timeoutMillis
        }
        
        // The network call and parsing run on IO, and the resulting Either is turned into a
        // DcServerResult by dcConvert.
        return withContext(Dispatchers.IO) { requestAndParse(params) }.dcConvert()
    }
}
