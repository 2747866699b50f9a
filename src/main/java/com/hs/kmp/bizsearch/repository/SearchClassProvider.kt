/*
 * Fetches search-class data and caches it, filling the cache-or-server hooks of
 * DcCommonApiProvider. queryServer turns the constructor values into a POST request, runs it on
 * the IO dispatcher and converts the result with dcConvert. cacheData stores a bean in the
 * background, and queryCache reads a stored row back and decodes it from JSON. Both cache paths
 * look up the row by memoryKey().
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchClassBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import com.hs.kmp.datacenter.util.DcServerResult

class SearchClassProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<SearchClassBean?>() {

    override fun cacheData(data: SearchClassBean?) {
        if (config.enabled) {
            // The key is taken on the calling thread, before the background write starts.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) { saveSearchClassCache(key, data) }
        }
    }

    // Reads the cached JSON on IO; a failed read falls back to an empty string before decoding
    override suspend fun queryCache(): SearchClassBean? =
        suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                // A missing row, a null value and a failed read all give the same empty fallback,
                // so any decoding failure is handled in the one catch below.
                val cacheValue = try {
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                        .getOrNull(0)?.value_ ?: ""
                } catch (_: Exception) {
                    ""
                }
                val cacheBean: SearchClassBean? = try {
                    JsonUtils.json.decodeFromString<SearchClassBean?>(cacheValue)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cacheValue 解码异常", e, JsonUtils.getTag())
                    null
                }
                // Each failure in either step is caught as an Exception, so the caller is resumed
                // with a bean or with null.
                cont.resume(cacheBean)
            }
        }

    override suspend fun queryServer(): DcServerResult<SearchClassBean?> {
        val params = ApiParams().also {
            it.baseUrl = baseUrl
            it.urlPath = path
            // When requestParams is null, ApiParams keeps its own default params.
            if (requestParams != null) {
                it.params = requestParams
            }
            // The method is always POST. A null requestType becomes FormJson.
            it.method = HSHttpMethod.post
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }

        val result = withContext(Dispatchers.IO) {
            return@withContext requestSearchClass(params)
        }
        // dcConvert wraps the raw response in the DcServerResult type that the provider base class
        // expects.
        return result.dcConvert()
    }
}
