/*
 * Turns the raw reply of Requests.requestOriginal into an Either of HttpError or
 * RespData<JsonObject>. A transport error passes through unchanged. A string reply is logged,
 * parsed as JSON and passed through Requests.fixResponseBody, then packed into RespData, handed to
 * HSNetwork.responseChain and returned as Right. Any parse failure becomes HttpError.Unknown.
 */
package com.hs.kmp.bizsearch.repository

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject

internal suspend fun searchCommunityRequest(params: ApiParams): Either<HttpError, RespData<JsonObject>> {
    // The explicit type argument lets both lambdas yield the same Either type.
    return Requests.requestOriginal(params).fold<Either<HttpError, RespData<JsonObject>>>(
        { error -> // 处理 HttpError
            Either.Left(error)
        },
        { response ->
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")
                when (val jsonElement = JsonUtils.json.parseToJsonElement(response)) {
                    is JsonObject -> {
                        val body = Requests.fixResponseBody(jsonElement)
                        // When params.enabled is true, a missing ro fails the call and data is the
                        // whole body with ro included; otherwise ro and data are both optional.
                        val data = if (params.enabled) {
                            val ro =
                                body["ro"]
                                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                            val decodedRo = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), ro)
                            val decodedData = JsonUtils.json.decodeFromJsonElement(JsonObject.serializer(), body)
                            RespData(decodedRo, decodedData)
                        } else {
                            val ro =
                                if (body["ro"] == null) null else JsonUtils.json.decodeFromJsonElement(
                                    RespData.Ro.serializer(),
                                    body["ro"]!!
                                )
                            // A data field that fails to decode is logged and turned into null, so
                            // the call still succeeds with only ro.
                            val data = if (body["data"] == null) null
                            else try {
                                JsonUtils.json.decodeFromJsonElement(JsonObject.serializer(), body["data"]!!)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${body["data"]}"
                                )
                                null
                            }
                            RespData(ro, data)
                        }
                        // Every successful RespData goes through responseChain before it is
                        // returned.
                        HSNetwork.responseChain(data)
                        Either.Right(data)
                    }

                    else -> {
                        // A reply that parses to a JSON array or primitive is rejected here.
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON, or an ro that fails to decode in either branch, lands here and
                // keeps the exception as the cause.
                HSKLog.e("==HSRQUEST==", "响应解析错误: ${e}}")
                Either.Left(HttpError.Unknown(e))
            }

        }
    )
}
