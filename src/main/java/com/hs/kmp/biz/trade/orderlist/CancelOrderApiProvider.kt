package com.hs.kmp.biz.trade.orderlist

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
 * Generic 接口请求
 */
class CancelOrderApiProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<JsonElement?>() {
    /**
     * Suspends the caller until the IO coroutine launched below calls resume, so the cached value
     * comes back as this method's return value.
     */
    override suspend fun queryCache(): JsonElement? {
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // A cache miss or read failure leaves this empty string; the decoder rejects it,
                // so the caught exception makes the result null.
                var value = ""
                try {
                    // Only the first row matching the memory key is used, and first() takes the
                    // first emission of the query flow.
                    val cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    cached.getOrNull(0)?.value_?.let { value = it }
                } catch (e: Exception) {
                    // 读取缓存失败时按空串处理
                }

                val result = try {
                    JsonUtils.json.decodeFromString<JsonElement?>(value)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $value 解码异常", e, JsonUtils.getTag())
                    null
                }
                // Resumes on both paths, with a decoded element or null, so the suspended caller
                // is always released.
                continuation.resume(result)
            }

        }
    }

    /**
     * Builds the request parameters, runs the request on the IO dispatcher, maps the raw body into
     * an Either of RespData or HttpError, then hands that Either to dcConvert.
     */
    override suspend fun queryServer(): DcServerResult<JsonElement?> {
        val params = ApiParams().also {
            it.baseUrl = baseUrl
            it.urlPath = path
            queryParams?.let { paramsMap -> it.params = paramsMap }
            it.method = HSHttpMethod.post
            // A null request type falls back to FormJson; the method is always POST.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis

        }
        return withContext(Dispatchers.IO) {
            val response = Requests.requestOriginal(params)
            when (response) {
                is Either.Right -> {
                    val originJsonBody = response.value
                    try {
                        HSKLog.i("==HSRQUEST==", "响应数据: $originJsonBody")
                        // Any syntax error here is caught below and becomes HttpError.Unknown.
                        val fixedJson = JsonUtils.json.parseToJsonElement(originJsonBody)
                        // Arrays and primitives are rejected; only a JSON object can carry the
                        // "ro" and "data" fields read later.
                        if (fixedJson !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }

                        // 反序列化数据类
                        val jsonObject = Requests.fixResponseBody(fixedJson)
                        // With enabled true, "ro" is required, and a missing one returns a Left,
                        // while data is the whole fixed object rather than its "data" field. With
                        // enabled false, both fields are optional and data is only the "data"
                        // field, where a decode failure is logged and becomes null.
                        val respData: RespData<JsonElement> = when (params.enabled) {
                            true -> RespData(
                                ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(
                                    jsonObject["ro"] ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常"))),
                                ),
                                data = JsonUtils.json.decodeFromJsonElement<JsonElement?>(jsonObject)
                            )

                            false -> RespData(
                                ro = jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) },
                                data = jsonObject["data"]?.let {
                                    try {
                                        JsonUtils.json.decodeFromJsonElement<JsonElement?>(it)
                                    } catch (ex: Exception) {
                                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): ${ex} - ${jsonObject["data"]}")
                                        null
                                    }
                                }
                            )
                        }

                        // Runs inside the try, so any exception from responseChain is caught and
                        // turned into a Left instead of a success.
                        HSNetwork.responseChain(respData)
                        Either.Right(respData)
                    } catch (e: Exception) {
                        // Also catches decode failures of the "ro" object, such as a missing or
                        // mistyped field.
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        Either.Left(
                            HttpError.Unknown(
                                e
                            )
                        )
                    }
                }

                is Either.Left -> {
                    // Transport-level errors from requestOriginal pass through unchanged.
                    Either.Left(response.value)
                }
            }
        }.dcConvert()
    }

    override fun cacheData(data: JsonElement?) {
        // When config.enabled is false, nothing is written and queryCache keeps returning whatever
        // was stored before.
        if (config.enabled) {
            // The key is computed on the calling thread before the launch, so the write uses the
            // key as it was when cacheData was called.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val dataStr = try {
                    JsonUtils.json.encodeToString<JsonElement?>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // On an encode failure, null is still written under the key, so the old cached
                    // entry is replaced rather than kept.
                    null
                }
                // Passes the key as both of the first two arguments to insertOrReplaceItem, and
                // the write is not awaited.
                repository.insertOrReplaceItem(key, key, dataStr)
            }
        }
    }


}
