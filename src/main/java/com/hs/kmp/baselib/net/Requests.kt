/*
 * Sends HTTP requests through HSNetwork, retries them on thrown exceptions and decodes the
 * response text into RespData or into a type the caller picks. The public inline functions call
 * requestOriginal, which builds an HSRetryStrategy from params.retryCount and enters sendRequest.
 * sendRequest and delayAndRetry call each other until a response arrives or the strategy declines.
 * In request, the text is parsed to a JsonObject, reshaped by fixResponseBody into a "ro"/"data"
 * envelope, decoded, and passed to HSNetwork.responseChain before it is returned as Right. sse
 * skips all of this and hands back HSNetwork's event flow.
 */
package com.hs.kmp.baselib.net

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.request.HSRetryStrategy
import com.hs.kmp.baselib.net.request.NetworkException
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import io.ktor.client.call.body
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.formData
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.serializer

/**
 * 请求
 */
object Requests {
    //重发请求
    private suspend fun delayAndRetry(
        error: HttpError,
        urlPath: String,
        baseUrl: HSBaseUrl?,
        params: Map<String, Any?>,
        headers: Map<String, String>,
        method: HSHttpMethod,
        type: HSRequestType,
        timeout: Long?,
        retryStrategy: HSRetryStrategy
    ): Either<HttpError, String> {
        // The same strategy object is passed down through every nested attempt, so any state it
        // keeps decides when retrying stops. When it declines, the caller gets the error from the
        // most recent attempt.
        return if (retryStrategy.shouldRetry()) {
            delay(retryStrategy.delayMillis)
            // Each retry is a new sendRequest call with identical arguments, so every retry adds
            // one level of call depth.
            sendRequest(urlPath, baseUrl, params, headers, method, type, timeout, retryStrategy)
        } else {
            HSKLog.i("RequestKt", "The request no need to retry!")
            error.left()
        }
    }

    /**
     * Makes exactly one attempt. A response with a non-200 status is returned as Left(Server)
     * without a retry. Only a thrown exception leads to delayAndRetry.
     */
    private suspend fun sendRequest(
        urlPath: String,
        baseUrl: HSBaseUrl?,
        params: Map<String, Any?>,
        headers: Map<String, String>,
        method: HSHttpMethod,
        type: HSRequestType,
        timeout: Long?,
        retryStrategy: HSRetryStrategy
    ): Either<HttpError, String> {
        return try {
            // ApiParams is rebuilt on every attempt. baseUrl is assigned only when it is non-null,
            // so a null keeps ApiParams' own default. retryCount is not copied, because retries
            // are driven by retryStrategy here.
            val apiParams = ApiParams().apply {
                this.urlPath = urlPath
                if (baseUrl != null) this.baseUrl = baseUrl
                this.params = params
                this.headers = headers
                this.method = method
                this.type = type
                this.timeoutMillis = timeout
            }
            val response = HSNetwork.requestResponse(apiParams)
            // Only status 200 counts as success. For example, 201 or 204 also become Left(Server)
            // and are not retried.
            if(response.status.value != HttpStatusCode.OK.value) {
                val left = Either.Left(HttpError.Server(response))
                val msg = left.value.toString()
                HSKLog.i("==HSRQUEST==", "请求响应异常内容: $msg")
                left
            } else {
                val result = response.body<String>()
                HSKLog.i("==HSRQUEST==", "请求响应正常内容长度: ${result.length}")
                result.right()
            }
        }catch (networkException: NetworkException){
            // This branch and the general Exception branch both wrap the cause in
            // HttpError.Unknown and retry. They differ only in what they log.
            HSKLog.i("==HSRQUEST==", "请求异常，重试请求：$networkException")
            delayAndRetry(
                HttpError.Unknown(networkException),
                urlPath,
                baseUrl,
                params,
                headers,
                method,
                type,
                timeout,
                retryStrategy
            )
        } catch (e: Exception) {
            //网络异常重试机制
            HSKLog.i("==HSRQUEST==", "Http响应异常：$e")
            val error = HttpError.Unknown(e)
            HSKLog.i("==HSRQUEST==", "Http响应异常内容：${error}")
            delayAndRetry(
                error,
                urlPath,
                baseUrl,
                params,
                headers,
                method,
                type,
                timeout,
                retryStrategy
            )
        }
    }

    //原始请求
    @PublishedApi
    internal suspend fun requestOriginal(params: ApiParams): Either<HttpError, String> {
        // This is @PublishedApi internal so the public inline functions can call it. A new
        // HSRetryStrategy is built for each call, so retry state never carries over between
        // separate requests.
        return sendRequest(
            urlPath = params.urlPath,
            baseUrl = params.baseUrl,
            params = params.params,
            headers = params.headers,
            method = params.method,
            type = params.type,
            timeout = params.timeoutMillis,
            retryStrategy = HSRetryStrategy(params.retryCount)
        )
    }

    /**
     * 请求
     * @param params 请求参数
     * @return 响应数据
     */
    suspend inline fun <reified Data> request(params: ApiParams): Either<HttpError, RespData<Data?>> =
        withContext(Dispatchers.Default) {
            // An HTTP or retry failure is passed through unchanged, before any JSON parsing is
            // attempted.
            val result = requestOriginal(params)
            if (result is Either.Left) {
                return@withContext result.value.left()
            }
            //此处结果只可能是成功
            val text = result.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据长度: ${text.length}")
                val json = JsonUtils.json
                //先解析为JsonObject
                val originalObject = json.parseToJsonElement(text)
                // The top-level value must be a JSON object. An array or a primitive body gives
                // Left(Unknown) even though the HTTP call succeeded.
                if (originalObject !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext HttpError.Unknown(Exception("response 异常")).left()
                }
                //修复json结构
                val respJson = fixResponseBody(originalObject)
                // When enabled is true, "ro" is required, and Data is decoded from the whole
                // envelope rather than from its "data" field. A decode failure in this branch goes
                // to the outer catch and yields Left. When enabled is false, both fields are
                // optional.
                val respData: RespData<Data?> = if (params.enabled) {
                    //标准模式，序列化为RespData
                    val roJson = respJson["ro"]
                        ?: return@withContext HttpError.Unknown(Exception("response 异常")).left()
                    RespData(
                        ro = JsonUtils.decodeFromJsonElement(
                            JsonUtils.json.serializersModule.serializer<RespData.Ro>(),
                            roJson
                        ),
                        data = JsonUtils.decodeFromJsonElement(
                            JsonUtils.json.serializersModule.serializer<Data>(),
                            respJson
                        )
                    )
                } else {
                    //直接解析，直接序列化Data
                    RespData(
                        ro = respJson["ro"]?.let {
                            // A missing "ro" leaves ro null. A malformed "ro" still throws into
                            // the outer catch.
                            JsonUtils.decodeFromJsonElement(
                                JsonUtils.json.serializersModule.serializer<RespData.Ro>(),
                                it
                            )
                        },
                        data = respJson["data"]?.let {
                            // Only the data decode is shielded here. For example, if Data expects
                            // an object but "data" is a string, the error is logged, data becomes
                            // null and the result is still Right.
                            try {
                                JsonUtils.decodeFromJsonElement(
                                    JsonUtils.json.serializersModule.serializer<Data>(),
                                    it
                                )
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${respJson["data"]}")
                                null
                            }
                        }
                    )
                }
                //响应链
                HSNetwork.responseChain(respData)
                // responseChain runs before Right is returned. If it throws, the outer catch turns
                // the result into Left(Unknown).
                respData.right()
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                HttpError.Unknown(e).left()
            }
        }

    /**
     * GET 请求
     * @param params 请求参数
     * @return 响应数据
     */
    suspend inline fun <reified Data> get(params: ApiParams): Either<HttpError, RespData<Data?>> {
        // The function name does not select the HTTP verb. The verb comes from params.method,
        // exactly as in post.
        return request(params)
    }

    /**
     * POST 请求
     * @param params 请求参数
     * @return 响应数据
     */
    suspend inline fun <reified Data> post(params: ApiParams): Either<HttpError, RespData<Data?>> {
        // Behaves the same as get; params.method and params.type decide how the request is
        // actually sent.
        return request(params)
    }

    /**
     * 表单数据带二进制数据 POST
     * @param params 参数
     * @param Data 响应体
     * @return 响应体
     */
    suspend inline fun <reified Data> formWithBinaryData(params: ApiParams): Either<HttpError, RespData<Data?>> {
        // Binary parts are expected to already be in params, for example from buildFormData.
        // Nothing extra is done with them here.
        return post(params)
    }

    /**
     * HEAD请求
     * @param params 请求参数
     * @return 成功 或者 错误
     */
    suspend inline fun <reified Data> headRequest(params: ApiParams): Either<HttpError, RespData<Data?>> =
        withContext(Dispatchers.Default) {
            // The response body is ignored. Any successful attempt gives a synthetic Ro with ok
            // true, a fixed code and respTime set to the current epoch milliseconds, and data is
            // null. Errors pass through untouched.
            requestOriginal(params).map {
                val timestamp = Clock.System.now().toEpochMilliseconds().toString()
                val respData = RespData<Data?>(
                    ro = RespData.Ro(
                        ok = true,
                        respCode = "10000000",
                        respMsg = "HEAD request success",
                        respTime = timestamp,
                        sid = "",
                        null
                    ),
                    data = null
                )
                //响应链
                HSNetwork.responseChain(respData)
                respData
            }
        }

    /**
     * HEAD请求
     * @param params 请求参数
     * @return 成功 或者 错误
     */
    suspend inline fun <reified Data> head(params: ApiParams): Either<HttpError, RespData<Data?>> {
        return headRequest(params)
    }

    /**
     * 请求（自定义解析）
     * @param params 请求参数
     * @param Data 数据类
     * @return 响应数据
     */
    suspend inline fun <reified Data> requestCustom(params: ApiParams): Either<HttpError, Data> =
        withContext(Dispatchers.Default) {
            // The raw text is decoded straight into Data. fixResponseBody and responseChain are
            // skipped, and a decode failure becomes Left(Unknown). The whole body is logged, not
            // just its length.
            requestOriginal(params).flatMap {
                //自定义的解析
                HSKLog.i("==HSRQUEST==", "响应数据 $it")
                try {
                    JsonUtils.decodeFromStringOrThrow(
                        JsonUtils.json.serializersModule.serializer<Data>(),
                        it
                    ).right()
                } catch (e: Exception) {
                    HttpError.Unknown(e).left()
                }
            }
        }

    /**
     * 构建表单数据
     * @param block 表单数据构建
     */
    fun buildFormData(block: FormBuilder.() -> Unit): List<PartData> {
        // This delegates to Ktor's formData, which turns the builder block into a list of parts.
        return formData(block)
    }

    /**
     * 修复json返回体
     * 有两种返回体，第一种返回体结构如下：
     * {
     *  "data": {...},
     *  "ro": {
     *      "ok": ...,
     *      "respCode": ...,
     *      "respMsg": ...,
     *      "respTime": ...,
     *      "sid": ...
     *     }
     *  }
     *  ,第二种返回体结构如下：
     *  {
     *  "success": ...,
     *  "code": ...,
     *  "msg": ...,
     *  "timestamp": ...,
     *  "sid": ...,
     *  ...
     *  }
     *  第二种返回体会被转换为第一种
     */
    fun fixResponseBody(original: JsonObject): JsonObject {
        // With "ro" present, any keys other than "ro" and "data" are folded into "data". For
        // example, {"ro":R,"data":{"a":1},"b":2} becomes {"data":{"b":2,"a":1},"ro":R}, and
        // subData values win on duplicate keys because putAll runs last. If "data" is null or
        // absent, {"ro":R,"b":2} becomes {"data":{"b":2},"ro":R}. If "data" is an array or
        // primitive, or there are no extra keys, the input is returned unchanged.
        val ro = original["ro"]
        //如果包含ro字段，则说明是第一种返回体
        return if (ro != null) {
            //如果不包含data字段，则加上data字段
            val data = original.filterNot { it.key == "ro" || it.key == "data" }

            if (data.isNotEmpty()) {
                val subData = original["data"]
                val ret = if (subData is JsonObject) {
                    //data对象存在
                    val map = data.toMutableMap()
                    map.putAll(subData)
                    buildJsonObject {
                        put("data", JsonObject(map))
                        put("ro", ro)
                    }
                } else if (subData is JsonNull || subData == null) {
                    //data值为null 或 不存在
                    buildJsonObject {
                        put("data", JsonObject(data))
                        put("ro", ro)
                    }
                } else {
                    original
                }

                ret
            } else original
        } else {
            //如果不包含ro字段，则将第二种返回体转换为第一种
            val ro = mutableMapOf<String, JsonElement>()
            // The shadowing mutable copy means the caller's JsonObject is never modified.
            val original = original.toMutableMap();
            // A missing "success" gives ok false. For example,
            // {"success":true,"code":"0","msg":"m","list":[]} becomes
            // {"list":[],"ro":{"ok":true,"respCode":"0","respMsg":"m"}}. Remaining keys stay at
            // the top level and no "data" key is added.
            ro["ok"] = original.remove("success") ?: JsonPrimitive(false)
            original.remove("code")?.let { ro["respCode"] = it }
            original.remove("msg")?.let { ro["respMsg"] = it }
            original.remove("timestamp")?.let { ro["respTime"] = it }
            original.remove("sid")?.let { ro["sid"] = it }

            original["ro"] = JsonObject(ro)
            JsonObject(original)
        }

    }

    /**
     * SSE请求
     * @param params 参数
     * @return 分段数据事件
     */
    suspend fun sse(params: ApiParams): Flow<ServerSentEvent> {
        // Neither retry nor JSON normalization applies here. The flow comes straight from
        // HSNetwork.requestSSE.
        return HSNetwork.requestSSE(params)
    }
}
