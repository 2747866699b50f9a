/*
 * Sends a request through Requests.requestOriginal and turns the raw response text into RespData
 * holding an untyped JsonElement, or into an HttpError. A transport error passes through
 * unchanged. Otherwise the text is parsed as a JSON object, normalised by
 * Requests.fixResponseBody, split into ro and data according to params.enabled, handed to
 * HSNetwork.responseChain and returned as Right. Any exception thrown while parsing or decoding
 * becomes HttpError.Unknown.
 */
package com.hs.kmp.biz.platform

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * 签约协议
 *
 * 失败时会返回异常
 */
internal suspend inline fun requestSignAgreementRequest(
    params: ApiParams
): Either<HttpError, RespData<JsonElement?>> {
    return Requests.requestOriginal(params).fold(
        { error -> error.left() },
        { response ->
            try {
                val responseTxt = response

                HSKLog.i("==HSRQUEST==", "响应数据: $responseTxt")
                val json = JsonUtils.json

                // A top-level value that is not an object, such as an array, ends the fold with an
                // Unknown error instead of throwing.
                val responseJson = (json.parseToJsonElement(responseTxt)
                        as? JsonObject) ?: run {
                    val txt = "response 异常"
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    val exception = Exception(txt)
                    return@fold HttpError.Unknown(exception).left()
                }
                val responseBody =
                    Requests.fixResponseBody(responseJson)

                // With enabled set, ro is required and data is the whole body, not its data field.
                // For a body {"ro":{…},"data":{"x":1}}, data here is the full object including ro,
                // whereas the other branch yields {"x":1}.
                val result: RespData<JsonElement?> =
                    if (params.enabled) {
                        // Returning from the fold lambda makes a missing ro a Left without
                        // reaching the catch.
                        val roJson = responseBody["ro"] ?: run {
                            val txt = "response 异常"
                            val exception = Exception(txt)
                            return@fold HttpError.Unknown(exception).left()
                        }
                        val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJson)
                        val data = JsonUtils.json.decodeFromJsonElement(JsonElement.serializer().nullable, responseBody)
                        RespData(ro = ro, data = data)
                    } else {
                        // Here ro may be absent and stays null, but an ro that fails to decode
                        // still throws into the outer catch.
                        val ro = responseBody["ro"]?.let { roJson ->
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJson)
                        }
                        val dataJson = responseBody["data"]
                        val data = dataJson?.let {
                            // A data field that fails to decode is logged with the URL path and
                            // becomes null, so the call still succeeds carrying only ro.
                            try {
                                JsonUtils.json.decodeFromJsonElement(JsonElement.serializer().nullable, it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): " +
                                            "$e - ${responseBody["data"]}"
                                )
                                null
                            }
                        }
                        RespData(ro = ro, data = data)
                    }

                // Runs on every parsed result before it is returned, including results whose ro or
                // data is null.
                HSNetwork.responseChain(result)

                result.right()
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                HttpError.Unknown(e).left()
            }
        }
    )
}
