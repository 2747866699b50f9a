/*
 * Fetches a StockParam list from one configured endpoint and keeps a JSON copy of it in the local
 * common repository under memoryKey(). queryServer sends a POST built from the constructor
 * arguments through requestRankingData, then converts the result into a DcServerResult. cacheData
 * and queryCache write and read the same entry in coroutines launched on the global scope, so a
 * write is not awaited and may still be pending when a later read runs.
 */
package com.hs.kmp.biz.quote.market

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.model.StockParam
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
import kotlin.coroutines.resume

internal class EtfCodeRequestProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<List<StockParam>>() {
    /**
     * The check uses the inherited config.enabled, not the constructor's enabled flag, which only
     * goes into the request parameters.
     */
    override fun cacheData(data: List<StockParam>) {
        // 开启缓存时在IO线程异步写入本地缓存
        if (config.enabled) {
            // memoryKey() is taken before launching and passed as both of the first two insert
            // arguments.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    JsonUtils.json.encodeToString<List<StockParam>>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // An encoding failure is logged, and the insert still runs with a null value.
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    /**
     * Suspends the caller until the background read resumes the continuation with the decoded list
     * or null.
     */
    override suspend fun queryCache(): List<StockParam>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            val json = try {
                // Takes only the first emission of the query flow and the first row's value; a
                // missing row, a null value or a read exception all fall back to an empty string.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                ""
            }
            val result = try {
                JsonUtils.json.decodeFromString<List<StockParam>?>(json)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<List<StockParam>> {
        val apiParams = ApiParams()
        apiParams.baseUrl = url
        apiParams.urlPath = path
        if (queryParams != null) {
            apiParams.params = queryParams
        }
        apiParams.method = HSHttpMethod.post
        // The method is always POST, and the request type falls back to FormJson when none was
        // given.
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis
        val originResp = withContext(Dispatchers.IO) {
            requestRankingData(apiParams)
        }
        // The cast is unchecked, so the element type is not verified at runtime.
        @Suppress("UNCHECKED_CAST")
        return (originResp.dcConvert()) as DcServerResult<List<StockParam>>
    }
}
