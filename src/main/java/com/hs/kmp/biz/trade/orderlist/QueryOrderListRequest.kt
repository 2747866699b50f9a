/*
 * Adapts a configurable POST endpoint to a data-center provider whose value is raw JSON. cacheData
 * serializes the element to text and stores it under memoryKey(). queryCache reads the first row
 * for that key back and decodes it. queryServer builds ApiParams, sends the request and turns the
 * body into RespData. Both cache paths run in a launched IO job on the global scope, and the write
 * is not awaited, so a queryCache issued straight after cacheData can run before the row exists.
 */
package com.hs.kmp.biz.trade.orderlist

import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.Either.Right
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
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * enabled is copied into ApiParams and also picks how queryServer unpacks the response; a null
 * requestType falls back to FormJson, and a null paramsMap leaves params unset.
 */
class QueryOrderListRequest(
    private val url: HSBaseUrl, private val path: String,
    private val paramsMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<JsonElement?>() {

    override fun cacheData(data: JsonElement?) {
        // When the inherited config is off, the data is dropped and nothing is written.
        if (config.enabled) {
            val key = this.memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    JsonUtils.json.encodeToString<JsonElement?>(data as JsonElement?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // An encoding failure still writes a row, with a null value, and the key is passed
                // as both of the first two arguments.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, value)
            }
        }
    }

    /**
     * Suspends until the launched IO job resumes the continuation; that job is not tied to the
     * caller, so cancelling the caller does not stop the read.
     */
    override suspend fun queryCache(): JsonElement? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // A missing row, a null value or a thrown read error all fall back to an empty string
            // here.
            val result = try {
                DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                    .first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                ""
            }
            // Any decode failure is logged, and the caller gets null instead of an exception.
            val data = try {
                JsonUtils.json.decodeFromString<JsonElement?>(result)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $result 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(data)
        }
    }

    override suspend fun queryServer(): DcServerResult<JsonElement?> {
        val params = ApiParams()
        params.baseUrl = url
        params.urlPath = path
        paramsMap?.let { params.params = it as Map<String, Any> }
        params.method = HSHttpMethod.post
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeoutMillis

        val result: Either<HttpError, RespData<JsonElement>> =
            withContext(Dispatchers.IO) {
                // A transport error passes through unchanged as Left; only a Right body is parsed
                // below.
                when (val responseEither = Requests.requestOriginal(params)) {
                    is Left -> Left(responseEither.value)
                    is Right -> {
                        val responseBody = responseEither.value
                        try {
                            HSKLog.i("==HSRQUEST==", "响应数据: $responseBody")
                            val response = JsonUtils.json.parseToJsonElement(responseBody)
                            // Bodies that parse to an array or primitive are rejected, since ro
                            // and data are looked up by key.
                            if (response !is JsonObject) {
                                HSKLog.e("==HSRQUEST==", "响应解析错误")
                                return@withContext Left(HttpError.Unknown(Exception("response 异常")))
                            }
                            val ds = Requests.fixResponseBody(response)
                            // With enabled, ro is required and data is the whole object, so
                            // {"ro":{...},"data":[1]} yields that full object as data; the else
                            // branch yields [1] and tolerates a missing ro or data.
                            val respData: RespData<JsonElement> = if (params.enabled) {
                                val ro = ds["ro"] ?: return@withContext Left(
                                    HttpError.Unknown(
                                        Exception("response 异常")
                                    )
                                )
                                val decodedRo = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), ro)

                                val data = JsonUtils.json.decodeFromJsonElement<JsonElement?>(ds)
                                RespData(decodedRo, data)
                            } else {
                                val ro = ds["ro"]?.let { it -> JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }

                                val data = ds["data"]?.let {
                                    try {
                                        JsonUtils.json.decodeFromJsonElement<JsonElement?>(it)
                                    } catch (e: Exception) {
                                        // A data decode failure only nulls data, and the request
                                        // still succeeds.
                                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${ds["data"]}")
                                        null
                                    }
                                }
                                RespData(ro, data)
                            }

                            // 成功拦截器
                            HSNetwork.responseChain(respData)
                            Right(respData)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                            // Any exception from parsing, decoding ro or the response chain
                            // becomes an Unknown HttpError rather than escaping.
                            Left(HttpError.Unknown(e))
                        }
                    }
                }
            }

        // dcConvert turns the Either into the provider's server result.
        return result.dcConvert()
    }
}
