/*
 * Supplies a list of option ranking entries in three ways: posting the configured request on the
 * IO dispatcher, writing the list as JSON into a cache repository, and reading that JSON back.
 * Cache writes and reads share memoryKey() as their key.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

class UsOptionRankingListProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) :
    DcCommonApiProvider<List<OptionRankBean>?>() {

    /**
     * Runs only when config.enabled is true, and the launched write is not awaited, so a read
     * issued right after may run before it.
     */
    override fun cacheData(data: List<OptionRankBean>?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // stores the JSON form of the list under the memory key
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key, key,
                    JsonUtils.json.encodeToString(ListSerializer(OptionRankBean.serializer()).nullable, data)
                )
            }
        }
    }

    override suspend fun queryCache(): List<OptionRankBean>? {
        // Suspends until the coroutine launched in the global scope resumes it; that coroutine is
        // not tied to the caller's cancellation.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var json = ""
                try {
                    // Only the first flow emission and its first row are read; a missing row or
                    // null value_ leaves json unchanged.
                    val cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    cached.getOrNull(0)?.value_?.let { json = it }
                } catch (e: Exception) {
                    // a failed cache read leaves the JSON string empty
                }
                // A stored JSON null decodes to null through the nullable serializer, while a
                // decode exception is logged with its text and mapped to null.
                val result = try {
                    JsonUtils.json.decodeFromString(ListSerializer(OptionRankBean.serializer()).nullable, json)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(result)
            }
        }
    }

    /**
     * Request params are set only when non-null, and a null requestType falls back to FormJson.
     */
    override suspend fun queryServer() = ApiParams().let { apiParams ->
        apiParams.baseUrl = baseUrl
        apiParams.urlPath = path
        requestParams?.apply {
            apiParams.params = this
        }
        apiParams.method = HSHttpMethod.post
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis
        // The request runs on IO, and dcConvert is applied after returning to the caller's
        // context.
        withContext(Dispatchers.IO) {
            Requests.request<List<OptionRankBean>?>(apiParams)
        }.dcConvert()
    }

}
