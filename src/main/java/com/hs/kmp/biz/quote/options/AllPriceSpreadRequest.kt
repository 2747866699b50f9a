/*
 * Serves all-price-spread data through the data-center provider contract: queryServer posts to the
 * server and converts the reply, cacheData stores a reply in the local cache, and queryCache reads
 * it back. Both cache paths key on memoryKey() and run on the global scope with the IO dispatcher,
 * so cacheData returns before its write finishes while queryCache suspends until its launched job
 * resumes it.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.QueryAllPriceSpreadResp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

internal class AllPriceSpreadRequest(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {
    override fun cacheData(data: Any?) {
        // Writes only when config.enabled is set; the launched job is not awaited, so the caller
        // does not wait for the write.
        if (config.enabled) {
            getGlobalScope().launch(Dispatchers.IO) {
                queryAllPriceSpreadCacheWrite(memoryKey(), data as QueryAllPriceSpreadResp)
            }
        }
    }

    override suspend fun queryCache(): Any? = suspendCancellableCoroutine<QueryAllPriceSpreadResp?> { cont ->
        getGlobalScope().launch(Dispatchers.IO) {
            // A missing row, a null value_ or any read exception all yield an empty string, which
            // then goes through the same decode step below.
            val response =
                try {
                    DcCacheUtil.commonRepository
                        .selectByKey0(memoryKey())
                        .map { caches ->
                            caches.firstOrNull()?.value_ ?: ""
                        }.first()
                } catch (e: Exception) {
                    ""
                }

            val jsonValue =
                try {
                    // Decode failures are logged and turned into null, so queryCache resumes with
                    // null rather than throwing.
                    JsonUtils.json.decodeFromString(QueryAllPriceSpreadResp.serializer().nullable, response)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $response 解码异常", e, JsonUtils.getTag())
                    null
                }

            cont.resume(jsonValue)
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    /**
     * Builds POST params: the type falls back to FormJson when none was given, and params are
     * assigned only when non-null, so otherwise ApiParams keeps its own default; the fetch runs on
     * IO and dcConvert maps its result.
     */
    private suspend fun queryServerResult(): Any? {
        val params =
            ApiParams().also {
                it.baseUrl = baseUrl
                it.urlPath = path
                if (requestParams != null) {
                    it.params = requestParams
                }
                it.method = HSHttpMethod.post
                it.type = requestType ?: HSRequestType.FormJson
                it.enabled = enabled
                it.timeoutMillis = timeoutMillis
            }

        return withContext(Dispatchers.IO) {
            queryAllPriceSpreadFetch(params)
        }.dcConvert()
    }
}
