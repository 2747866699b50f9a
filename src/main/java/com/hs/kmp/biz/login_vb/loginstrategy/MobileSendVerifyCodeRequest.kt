/*
 * Requests a mobile login verification code through the data-center provider base class, with a
 * local JSON cache. queryServer posts the constructor's path, params and settings, then turns the
 * raw reply text into a RespData inside an Either that dcConvert maps for the caller. cacheData
 * and queryCache store and read one JSON value under memoryKey() in the common repository. Both
 * cache methods do their database work on Dispatchers.IO in the global scope.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 手机发送登录的验证码
 */
class MobileSendVerifyCodeRequest(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {
    /**
     * Writes are skipped unless config.enabled is set; this is the base-class config, not the
     * constructor's enabled flag, which only goes into the request. The write is launched without
     * waiting, so cacheData returns before it finishes.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // memoryKey() is passed as both of the first two arguments.
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    memoryKey,
                    memoryKey,
                    try {
                        // If serialization throws, the error is logged and null is written as the
                        // value, so the write still happens.
                        JsonUtils.json.encodeToString<Any?>(data)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                )
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // Resumes from a coroutine launched on the global scope, always with success, so read and
        // decode failures reach the caller as null rather than as an exception.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // Only the first emission and its first row's value_ are used; no row, a null
                // value or a read exception all fall back to an empty string.
                val string = try {
                    DcCacheUtil.commonRepository
                        .selectByKey0(memoryKey())
                        .first()
                        .getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }.let {
                    try {
                        // When decoding throws, the error is logged together with the text, and
                        // null is returned.
                        JsonUtils.json.decodeFromString<Any?>(it)
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $it 解码异常", e, JsonUtils.getTag())
                        null
                    }
                }

                continuation.resumeWith(Result.success(string))
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> {
        // Every call is a POST, and requestType falls back to FormJson when null; params are
        // assigned only when requestParams is non-null.
        val apiParams = ApiParams()
            .also {
                it.urlPath = path
                requestParams?.also { params -> it.params = params }
                it.method = HSHttpMethod.post
                it.type = requestType ?: HSRequestType.FormJson
                it.enabled = enabled
                it.baseUrl = baseUrl
                it.timeoutMillis = timeoutMillis
            }
        val result = Dispatchers.IO.let { dispatcher ->
            withContext(dispatcher) {
                val requestResult = Requests.requestOriginal(apiParams)
                return@withContext when (requestResult) {
                    is arrow.core.Either.Left -> {
                        // Transport errors pass through as a new Left holding the same HttpError.
                        arrow.core.Either.Left(requestResult.value)
                    }

                    is arrow.core.Either.Right -> {
                        val responseBody = requestResult.value as String
                        try {
                            HSKLog.i("==HSRQUEST==", "响应数据: $responseBody", )

                            // 解析 JSON
                            val jsonElement = JsonUtils.json.parseToJsonElement(responseBody)
                            // A reply that parses to an array or a primitive is rejected as
                            // HttpError.Unknown before fixResponseBody sees it.
                            if (jsonElement !is JsonObject) {
                                HSKLog.e("==HSRQUEST==", "响应解析错误",)
                                return@withContext arrow.core.Either.Left(HttpError.Unknown(Exception("response 异常")))
                            }

                            val fixedJsonObject = Requests.fixResponseBody(jsonElement)

                            // With enabled true, a body such as {"ro":{...},"list":[...]} gives
                            // data equal to the whole fixed object, ro included, and a missing ro
                            // is an error. With enabled false, ro and data come from their own
                            // keys, and a missing key leaves that part null.
                            val data = if (apiParams.enabled) {
                                // ro 必须存在, 整个响应体作为 data 解析
                                val roJson = fixedJsonObject["ro"] ?: return@withContext arrow.core.Either.Left(HttpError.Unknown(Exception("response 异常")))
                                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJson)
                                RespData<Any?>(ro, JsonUtils.json.decodeFromJsonElement<Any?>(fixedJsonObject))
                            } else {
                                val ro = fixedJsonObject["ro"]?.let {
                                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                                }
                                val data = fixedJsonObject["data"]?.let {
                                    try {
                                        // Only a data decode failure is absorbed here as null; a
                                        // malformed ro throws to the outer catch and becomes a
                                        // Left.
                                        JsonUtils.json.decodeFromJsonElement<Any?>(it)
                                    } catch (e: Exception) {
                                        HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${fixedJsonObject["data"]}")
                                        null
                                    }
                                }

                                RespData<Any?>(ro, data)
                            }

                            // Both branches hand the parsed RespData to responseChain before it is
                            // returned.
                            HSNetwork.responseChain(data)

                            arrow.core.Either.Right(data)
                        } catch (e: Exception) {
                            // Any exception from parsing, decoding or responseChain ends here as
                            // HttpError.Unknown carrying that exception.
                            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}",)
                            arrow.core.Either.Left(HttpError.Unknown(e))
                        }
                    }
                }
            }
        }
            .dcConvert()

        return result
    }

}
