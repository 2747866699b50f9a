/*
 * Fetches the US option move rank list as OptionChangeMainData by pairing a local cache read with
 * a server POST through a one-off DcCommonApiProvider. query suspends until the provider reports
 * back, turning its callback-based start into a single returned value. Results are kept as JSON
 * strings in the common repository under the provider's memory key. Callers get the data, or null
 * when the provider takes either non-data callback.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.biz.quote.options.model.OptionMoveMarketRequest
import com.hs.kmp.biz.quote.options.model.toParams
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

internal class OptionMoveMarketListQuery(private val request: OptionMoveMarketRequest) {
    suspend fun query(): OptionChangeMainData? {
        val url = HSAppUrl.Hq
        val path = "/hq/queryUsOptionMoveRankList"
        val requestParams = request.toParams()
        val requestType = HSRequestType.FormJson
        // Each of the three start callbacks resumes impl, so the caller's suspension ends on
        // whichever one the provider invokes; only the first passes data through.
        return suspendCancellableCoroutine { impl ->
            val isSilent = false
            val timeoutMillis: Long? = null
            val provider = object : DcCommonApiProvider<OptionChangeMainData?>() {
                // Persists the latest result in the common repository under the memory key
                override fun cacheData(data: OptionChangeMainData?) {
                    if (config.enabled) {
                        val key = memoryKey()
                        // The write runs on the global scope, so cacheData returns before the row
                        // is stored and the write is not tied to the caller's cancellation; an
                        // encoding failure stores a null value.
                        getGlobalScope().launch(Dispatchers.IO) {
                            val value = try {
                                JsonUtils.json.encodeToString(OptionChangeMainData.serializer().nullable, data)
                            } catch (e: Exception) {
                                HSKLog.e("encodeToString throw Exception", e, JsonUtils.getTag())
                                null
                            }
                            DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, value)
                        }
                    }
                }

                // Bridges the launched IO work back into a suspension; the continuation is resumed
                // on every path, with null after a failed read or decode.
                override suspend fun queryCache(): OptionChangeMainData? = suspendCancellableCoroutine { continuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        var cached = ""
                        try {
                            // first() takes one snapshot of the flow, and only the first row's
                            // value is used.
                            val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                            rows.getOrNull(0)?.value_?.let { cached = it }
                        } catch (e: Exception) {
                            // a failed cache read falls through to decoding an empty string
                        }
                        val data = try {
                            // With no cached row, cached stays empty, so decoding throws, is
                            // logged, and yields null.
                            JsonUtils.json.decodeFromString(OptionChangeMainData.serializer().nullable, cached)
                        } catch (e: Exception) {
                            HSKLog.e("JSON\u5b57\u7b26\u4e32 $cached \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                            null
                        }
                        continuation.resume(data)
                    }
                }

                // Builds a form-JSON POST to the Hq base URL plus path with no timeout override,
                // runs the request on IO, then adapts the response with dcConvert.
                override suspend fun queryServer() = ApiParams().apply {
                    baseUrl = url
                    urlPath = path
                    params = requestParams
                    method = HSHttpMethod.post
                    type = requestType
                    enabled = isSilent
                    this.timeoutMillis = timeoutMillis
                }.let { apiParams ->
                    withContext(Dispatchers.IO) { Requests.request<OptionChangeMainData>(apiParams) }
                }.dcConvert()
            }
            provider.dcApiConfig.enabled = true
            // CACHE_SERVER selects the read order the provider uses between queryCache and
            // queryServer.
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            // Passes the same url, path, params and type that queryServer sends.
            provider.setUrlParams(url, path, requestParams, requestType)
            provider.config { enabled = isSilent }.start(
                { impl.resume(it) },
                { impl.resume(null) },
                { _, _ -> impl.resume(null) }
            )
        }
    }
}
