/*
 * Fetches a list of stock pre-close quantity records from a configured endpoint and serves it to
 * the data-center provider base class through three hooks: a server query, a cache read and a
 * cache write. queryServer builds a POST request from the constructor values, runs it on the IO
 * dispatcher, parses the raw text into a RespData holding "ro" and the list, and hands the result
 * to dcConvert. queryCache and cacheData share one cache row chosen by memoryKey(), where the list
 * is stored as JSON text. Cache writes happen only when config.enabled is true.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.StockPreCloseQuantityDto
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

class PreCloseQuantityListProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<List<StockPreCloseQuantityDto>?>() {
    /**
     * Transport and parsing errors are returned as Either.Left instead of being thrown, so
     * dcConvert receives every outcome.
     */
    override suspend fun queryServer(): DcServerResult<List<StockPreCloseQuantityDto>?> = run {
        val params = ApiParams().apply {
            this.baseUrl = this@PreCloseQuantityListProvider.baseUrl
            this.urlPath = path
            // Params are copied only when given, so a null map leaves the ApiParams default in
            // place.
            if (this@PreCloseQuantityListProvider.requestParams != null) {
                this.params = this@PreCloseQuantityListProvider.requestParams as Map<String, Any>
            }
            this.method = HSHttpMethod.post
            // If no request type is given, the body is sent as FormJson.
            this.type = this@PreCloseQuantityListProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@PreCloseQuantityListProvider.enabled
            this.timeoutMillis = this@PreCloseQuantityListProvider.timeout
        }
        dcConvert(
            withContext<Either<HttpError, RespData<List<StockPreCloseQuantityDto>>>>(Dispatchers.IO) {
                // requestOriginal returns the raw response text rather than a decoded body, so the
                // parsing below is done by hand.
                val result = Requests.requestOriginal(params)
                if (result is Either.Left) {
                    return@withContext Either.Left(result.value)
                }
                // The Left case has already returned, so the "{}" fallback is never used and fold
                // only unwraps the text.
                val response = result.fold({ "{}" }, { it })
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $response")
                    val element = JsonUtils.json.parseToJsonElement(response)
                    // A top-level array or primitive is rejected here before fixResponseBody,
                    // which takes a JsonObject.
                    if (element !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                    val body = Requests.fixResponseBody(element)
                    // params.enabled copies the constructor flag and decides where the payload is
                    // read from.
                    val data = if (params.enabled) {
                        // the whole body is the payload, "ro" is required
                        val roElement = body["ro"]
                            ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                        val value = JsonUtils.json.decodeFromJsonElement<List<StockPreCloseQuantityDto>?>(body)
                        RespData(ro, value)
                    } else {
                        // In this branch both "ro" and "data" are optional, and a missing field
                        // gives null.
                        val ro = body["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                        var value: List<StockPreCloseQuantityDto>? = null
                        val dataElement = body["data"]
                        if (dataElement != null) {
                            // A malformed "data" field is logged and leaves value null, so the
                            // call still succeeds with only "ro".
                            try {
                                value = JsonUtils.json.decodeFromJsonElement<List<StockPreCloseQuantityDto>?>(dataElement)
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${body["data"]}")
                            }
                        }
                        RespData(ro, value)
                    }
                    // responseChain sees the decoded data before it is returned, whichever branch
                    // built it.
                    HSNetwork.responseChain(data)
                    Either.Right(data)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        )
    }

    /**
     * The cache read runs in the global scope on IO and resumes the suspended caller with the
     * decoded list.
     */
    override suspend fun queryCache(): List<StockPreCloseQuantityDto>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var text = ""
            try {
                // Only the first row for the key is used, and any later rows are ignored.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                val cached = rows.getOrNull(0)?.value_
                if (cached != null) {
                    text = cached
                }
            } catch (e: Exception) {
                // a failed cache read leaves the text empty
            }
            // A decode failure is logged together with the text and becomes null instead of
            // propagating.
            val value: List<StockPreCloseQuantityDto>? = try {
                JsonUtils.json.decodeFromString<List<StockPreCloseQuantityDto>?>(text)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $text 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(value)
        }
    }

    /**
     * The write is launched fire-and-forget in the global scope, so the caller returns before the
     * row is stored.
     */
    override fun cacheData(data: List<StockPreCloseQuantityDto>?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                // If encoding fails, the row is still written, with a null value.
                val text: String? = try {
                    JsonUtils.json.encodeToString<List<StockPreCloseQuantityDto>?>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                repository.insertOrReplaceItem(key, key, text)
            }
        }
    }
}
