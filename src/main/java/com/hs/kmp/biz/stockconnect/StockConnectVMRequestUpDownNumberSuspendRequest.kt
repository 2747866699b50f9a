/*
 * Loads a list of MarketUpDownRBean from the server or from a local key-value cache. queryServer
 * builds a POST request from the constructor values and runs it on the IO dispatcher. cacheData
 * writes the list as JSON under memoryKey(), and queryCache reads the first row under that same
 * key and decodes it back. Both cache paths launch on the global scope, so a write is not awaited
 * and a read can run before an earlier write lands.
 */
package com.hs.kmp.biz.stockconnect

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.stockconnect.bean.MarketUpDownRBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

internal class StockConnectVMRequestUpDownNumberSuspendRequest(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<List<MarketUpDownRBean>?>() {

    override fun cacheData(data: List<MarketUpDownRBean>?) {
        // This reads config.enabled from the provider base class, not the constructor's enabled
        // flag, which only goes into the request params.
        if (config.enabled) {
            val key = memoryKey()
            // This is fire-and-forget: cacheData returns before the row is stored.
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val response = try {
                    JsonUtils.json.encodeToString<List<MarketUpDownRBean>?>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // If encoding fails, the row is still written, with a null value.
                    null
                }
                repository
                    .insertOrReplaceItem(key, key, response)
            }
        }
    }

    override suspend fun queryCache(): List<MarketUpDownRBean>? =
        suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // When no row exists or the lookup throws, this empty text fails to decode, so the
                // catch below logs it and the result becomes null.
                var cached = ""
                try {
                    DcCacheUtil
                        .commonRepository
                        .selectByKey0(memoryKey())
                        .first()
                        .getOrNull(0)
                        ?.value_
                        ?.let { cached = it }
                } catch (e: Exception) {
                    // A failed lookup leaves the cached text empty
                }
                val result = try {
                    JsonUtils.json.decodeFromString<List<MarketUpDownRBean>?>(cached)
                } catch (e: Exception) {
                    HSKLog.error("JSON\u5b57\u7b26\u4e32 $cached \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                    null
                }
                // Both steps catch their own exceptions, so resume is reached on every path and
                // the caller is never left suspended.
                continuation.resume(result)
            }
        }

    override suspend fun queryServer() = with(Requests) {
        val params = ApiParams().apply {
            this.baseUrl = this@StockConnectVMRequestUpDownNumberSuspendRequest.baseUrl
            this.urlPath = this@StockConnectVMRequestUpDownNumberSuspendRequest.urlPath
            // A null map leaves ApiParams' own default params unchanged.
            this@StockConnectVMRequestUpDownNumberSuspendRequest.requestParams?.let { this.params = it }
            this.method = HSHttpMethod.post
            // A null requestType falls back to FormJson.
            this.type = this@StockConnectVMRequestUpDownNumberSuspendRequest.requestType ?: HSRequestType.FormJson
            this.enabled = this@StockConnectVMRequestUpDownNumberSuspendRequest.enabled
            this.timeoutMillis = this@StockConnectVMRequestUpDownNumberSuspendRequest.timeoutMillis
        }
        // Only the request runs on IO; dcConvert is applied to its result afterwards.
        withContext(Dispatchers.IO) {
            request<List<MarketUpDownRBean>>(params)
        }.dcConvert()
    }

}
