/*
 * Supplies option news to the data-center provider from three paths: reading a cached JSON string,
 * writing it back in the background, and a POST request to the server. queryCache and cacheData
 * both use memoryKey(), so a write is found by a later read under the same key. queryCache
 * launches a job on the global scope and suspends the caller until that job resumes it with the
 * decoded result. cacheData writes only when config.enabled is true. queryServer builds request
 * parameters from the constructor values and converts the network result with dcConvert.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionNewsBean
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

/**
 * 期权首页新闻
 */
class OptionHomeNewsProvider(
    private val requestBaseUrl: HSBaseUrl,
    private val requestUrlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeoutMillis: Long?,
) : DcCommonApiProvider<OptionNewsBean>() {

    override suspend fun queryCache(): OptionNewsBean? {
        // Both the read and the decode catch their own exceptions, so the launched job reaches
        // resume and the caller does not stay suspended.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var cacheString = ""
                try {
                    val entitiesFlow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                    val entities = entitiesFlow.first()
                    // Only the first matching entry is used; if there are no entries or its value
                    // is null, the string stays empty.
                    cacheString = entities.getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    // A failed cache read leaves the cached string empty
                }
                val data = try {
                    // The nullable serializer allows a JSON null to decode to null; a string that
                    // fails to decode is logged and also yields null.
                    JsonUtils.json.decodeFromString(OptionNewsBean.serializer().nullable, cacheString)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cacheString 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(data)
            }
        }
    }

    override fun cacheData(data: OptionNewsBean) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // The write is not awaited, so cacheData returns before the entry is stored.
                DcCacheUtil.cacheOptionNews(memoryKey, data)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<OptionNewsBean> {
        val params = ApiParams().apply {
            baseUrl = requestBaseUrl
            urlPath = requestUrlPath
            // The params field is replaced only when requestParams is non-null, so a null map
            // leaves ApiParams' own value in place.
            if (requestParams != null) {
                params = requestParams
            }
            method = HSHttpMethod.post
            // With no request type given, the request is sent as FormJson.
            type = requestType ?: HSRequestType.FormJson
            enabled = requestEnabled
            timeoutMillis = requestTimeoutMillis
        }
        return withContext(Dispatchers.IO) {
            params.requestOptionNews()
        }.dcConvert()
    }
}
