/*
 * Supplies search-home discover data to its provider base class from two sources: a local cache
 * row under memoryKey() and a POST request built from the constructor arguments. cacheData
 * serializes the bean to JSON on a background coroutine and stores it under the same key that
 * queryCache later reads and decodes. queryServer fills ApiParams, runs the request on the IO
 * dispatcher and converts the result with dcConvert.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchDiscoverBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume
import com.hs.kmp.datacenter.util.DcServerResult

class SearchHomeDiscoverApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val map: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
    ) : DcCommonApiProvider<SearchDiscoverBean>() {
    override fun cacheData(data: SearchDiscoverBean) {
        if (!config.enabled) return
        // The key is computed on the calling thread, before the background write starts.
        val memoryKey = memoryKey()
        // Fire-and-forget: cacheData returns before the row is written, so a queryCache issued
        // right after may still read the previous value.
        getGlobalScope().launch(Dispatchers.IO) {
            val memoryJson = try {
                JsonUtils.json.encodeToString(SearchDiscoverBean.serializer().nullable, data as SearchDiscoverBean?)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                // On an encode failure, insertOrReplaceItem is still called, with null JSON for
                // this key.
                null
            }
            DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, memoryJson)
        }
    }

    /**
     * Bridges a read on the global scope to this suspending call; every path below reaches resume
     * exactly once because both failures are caught.
     */
    override suspend fun queryCache(): SearchDiscoverBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // Stays empty when no row exists or the read throws, leaving the decode below to
            // decide the result.
            var memoryRes = ""
            try {
                // first() takes one emission of the query Flow; firstOrNull() takes its first row,
                // or null if the list is empty.
                val memory = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().firstOrNull()
                memory?.value_?.let { memoryRes = it }
            } catch (e: Exception) {
                // 读取失败时按空字符串解码
            }

            val finalRes = try {
                JsonUtils.json.decodeFromString(SearchDiscoverBean.serializer().nullable, memoryRes)
            } catch (e: Exception) {
                // Any decode failure, including of the empty fallback, makes the cache miss return
                // null.
                HSKLog.error("JSON字符串 $memoryRes 解码异常", e, JsonUtils.getTag())
                null
            }

            continuation.resume(finalRes)
        }

    }

    override suspend fun queryServer(): DcServerResult<SearchDiscoverBean> {
        val params = ApiParams()
        params.apply {
            baseUrl = url
            urlPath = path
            // 设置 params
            map?.let { this.params = it }
            this.method = HSHttpMethod.post
            // A null requestType falls back to FormJson.
            this.type = requestType ?: HSRequestType.FormJson
            // The label selects the constructor's enabled, not ApiParams' own field of the same
            // name.
            this.enabled = this@SearchHomeDiscoverApiProvider.enabled
            this.timeoutMillis = timeout
        }

        return withContext(Dispatchers.IO) {
            searchHomeDiscoverRequest(params)
        }.dcConvert()
    }
}
