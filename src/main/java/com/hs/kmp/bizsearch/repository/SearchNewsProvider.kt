/*
 * Supplies search-news data to the shared data-center provider base through its cache-read,
 * server-fetch and cache-write hooks. Cache reads and writes share one key from memoryKey() and
 * store a nullable SearcNewsBean as JSON text in DcCacheUtil.commonRepository. Decode and encode
 * failures are logged and become null instead of being thrown.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearcNewsBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume
import com.hs.kmp.datacenter.util.DcServerResult

/**
 * Holds the settings for the POST request; a null requestType falls back to FormJson, and a null
 * queryParams leaves the request's params unset.
 */
class SearchNewsProvider(
    private val baseUrl: HSBaseUrl, private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<SearcNewsBean?>() {

    /**
     * Turns a job launched on the global scope into a suspend result, resuming the caller once the
     * IO job has read and decoded the stored entry.
     */
    override suspend fun queryCache(): SearcNewsBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cached = ""
            try {
                val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                // Only the first emission is taken, and its first row's value_ is used; no row or
                // a null value leaves the empty string.
                cached = flow.first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                // a failed cache read falls back to decoding an empty string
            }
            val bean = try {
                JsonUtils.json.decodeFromString(SearcNewsBean.serializer().nullable, cached)
            } catch (e: Exception) {
                HSKLog.error("JSON\u5b57\u7b26\u4e32 $cached \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                null
            }
            continuation.resume(bean)
        }
    }
    override suspend fun queryServer(): DcServerResult<SearcNewsBean?> {
        val params = ApiParams().apply {
            this.baseUrl = this@SearchNewsProvider.baseUrl
            this.urlPath = path
            queryParams?.let { this.params = it }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = this@SearchNewsProvider.enabled
            timeoutMillis = this@SearchNewsProvider.timeoutMillis
        }

        // The request runs on the IO dispatcher, and dcConvert turns its result into a
        // DcServerResult.
        return withContext(Dispatchers.IO) {
            searchNewsRequest(params)
        }.dcConvert()

    }

    @Suppress("UNCHECKED_CAST")
    override fun cacheData(data: SearcNewsBean?) {
        // Nothing is stored while the base config is disabled; the write runs later on the global
        // scope, so this returns before it finishes.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    JsonUtils.json.encodeToString(
                        SearcNewsBean.serializer().nullable as SerializationStrategy<Any?>,
                        data
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The key is passed twice, and a failed encoding passes null as the stored value.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }

    }
}
