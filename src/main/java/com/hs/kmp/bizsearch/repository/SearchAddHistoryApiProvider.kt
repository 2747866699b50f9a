/*
 * Supplies add-history search status to the DcCommonApiProvider framework by writing results to
 * the common cache, reading them back, and fetching them from the server. Cache entries are keyed
 * by memoryKey() and stored as JSON text, and both cache paths run on Dispatchers.IO in the global
 * scope. The server path builds ApiParams from the constructor values, runs
 * searchAddHistoryRequest on the IO dispatcher and converts the outcome with dcConvert.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchStatusBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume
import com.hs.kmp.datacenter.util.DcServerResult
import kotlinx.coroutines.flow.first

/**
 * 搜索-添加历史 API 数据源
 */
class SearchAddHistoryApiProvider internal constructor(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val bodyParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<SearchStatusBean>() {
    /**
     * Returns before the write happens, since the work is launched, so a queryCache right after
     * may not see the new value; nothing is written when config.enabled is false.
     */
    override fun cacheData(data: SearchStatusBean) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // Serialization failures are logged and stored as null
                val cacheValue = try {
                    JsonUtils.json.encodeToString(SearchStatusBean.serializer().nullable, data as SearchStatusBean?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, cacheValue)
            }
        }
    }

    /**
     * Suspends the caller until the launched IO coroutine resumes it with the cached value or
     * null.
     */
    override suspend fun queryCache(): SearchStatusBean? {
        return suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                // Takes only the first emission of the query and its first row; no row or a null
                // value_ yields null.
                val cacheValue = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
                // A stored value that no longer decodes is treated as a cache miss instead of
                // throwing.
                val cached = try {
                    cacheValue?.let { JsonUtils.json.decodeFromString(SearchStatusBean.serializer().nullable, it) }
                } catch (e: Exception) {
                    null
                }
                cont.resume(cached)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<SearchStatusBean> {
        val apiParams = ApiParams().also {
            it.baseUrl = baseUrl
            it.urlPath = urlPath
            // Params are only assigned when non-null, so ApiParams otherwise keeps its own
            // default.
            bodyParams?.let { params -> it.params = params }
            it.method = HSHttpMethod.post
            // The method is always post, and a null requestType falls back to FormJson.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        return withContext(Dispatchers.IO) {
            searchAddHistoryRequest(apiParams)
        }.dcConvert()
    }
}
