/*
 * Sends a request and turns the raw response string into RespData<T>: a Left from the request
 * passes through unchanged, parse or decode failures become Left, and success becomes Right. The
 * body must be a JSON object. The ro block and the payload are decoded in one of two layouts
 * chosen by params.enabled, and the result passes through HSNetwork.responseChain before being
 * returned.
 */
package com.hs.kmp.trade.execution.ordermodify.data.remote.api

import arrow.core.Either
import arrow.core.flatMap
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

internal suspend inline fun <reified T> sendQueryRequest(params: ApiParams): Either<HttpError, RespData<T>> {
    return Requests.requestOriginal(params)
            .flatMap { responseBodyStr ->
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $responseBodyStr")
                    JsonUtils.json.parseToJsonElement(responseBodyStr).let { resElement ->
                        if (resElement !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            // Because flatMap is inline, this return leaves sendQueryRequest
                            // itself with Left, which skips responseChain.
                            return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }

                        val responseBody = Requests.fixResponseBody(resElement)

                        // When enabled, T's fields sit at the top level of the body; otherwise the
                        // payload is nested under a separate data field.
                        val respData: RespData<T> = if (params.enabled) {
                            // "ro" is required; the whole response body is decoded as data
                            val ro: RespData.Ro? = responseBody["ro"]?.let {
                                JsonUtils.json.decodeFromJsonElement(
                                    RespData.Ro.serializer(),
                                    it
                                )
                            }
                                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))

                            // A decode failure here is not caught locally, so it reaches the outer
                            // catch and yields Left.
                            val data: T? = JsonUtils.json.decodeFromJsonElement(
                                JsonUtils.json.serializersModule.serializer<T?>(),
                                responseBody
                            )

                            RespData<T>(ro, data)
                        } else {
                            // Here ro is optional and may stay null, but a malformed ro still
                            // throws to the outer catch.
                            val ro: RespData.Ro? = responseBody["ro"]?.let {
                                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                            }

                            // A missing data field gives null data, and a data field that fails to
                            // decode is logged and also becomes null, so the call still returns
                            // Right.
                            val data: T? = responseBody["data"]?.let {
                                try {
                                    JsonUtils.json.decodeFromJsonElement(
                                        JsonUtils.json.serializersModule.serializer<T?>(),
                                        it
                                    )
                                } catch (e: Exception) {
                                    HSKLog.e(
                                        "==HSRQUEST==",
                                        "Data解析错误(${params.urlPath}): $e - ${responseBody["data"]}"
                                    )
                                    null
                                }
                            }

                            RespData<T>(ro, data)
                        }

                        HSNetwork.responseChain(respData)

                        Either.Right(respData)
                    }
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    // Any exception inside the try, including one from responseChain, becomes
                    // HttpError.Unknown.
                    Either.Left(HttpError.Unknown(e))
                }
            }
}
