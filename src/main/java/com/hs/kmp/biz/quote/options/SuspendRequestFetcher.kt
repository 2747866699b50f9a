/*
 * Sends a raw request for the given ApiParams and turns the response text into RespData of
 * OptionMoveClosePriceData, wrapped in Either. Transport errors pass through unchanged, and parse
 * failures become HttpError.Unknown. When params.enabled is set, ro is required and the whole body
 * object is decoded as data. Otherwise ro and data are read separately, and a bad data field only
 * logs and yields null. Only responses that are built successfully go through
 * HSNetwork.responseChain before they are returned.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

internal class SuspendRequestFetcher(
    private val params: ApiParams
) {
    suspend fun fetch(): Either<HttpError, RespData<OptionMoveClosePriceData>> {
        return when (val result = Requests.requestOriginal(params)) {
            is Either.Left -> Either.Left(result.value) // 不做任何变换
            is Either.Right -> {
                val response = result.value
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $response")
                    // Any JSON syntax error thrown here ends in the outer catch as Left.
                    val element = JsonUtils.json.parseToJsonElement(response)
                    if (element is JsonObject) {
                        // All lookups below read the object this call returns, not the raw
                        // element.
                        val jsonObjectResult = Requests.fixResponseBody(element)
                        val responseData: RespData<OptionMoveClosePriceData>
                        if (params.enabled) {
                            // In this branch a missing ro returns Left early, and responseChain is
                            // skipped.
                            val ro = jsonObjectResult["ro"]
                                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                            val jsonObjectToRo = JsonUtils.json.decodeFromJsonElement(
                                RespData.Ro.serializer(),
                                ro
                            )

                            // The entire object is decoded, not its data key, and failures here
                            // are caught only by the outer catch.
                            val optionMoveClosePriceData = JsonUtils.json.decodeFromJsonElement(
                                OptionMoveClosePriceData.serializer().nullable,
                                jsonObjectResult
                            )
                            responseData = RespData(jsonObjectToRo, optionMoveClosePriceData)
                        } else {
                            // Here ro is optional and may be null, but an ro decode error is not
                            // caught locally and fails the whole response.
                            val ro = jsonObjectResult["ro"]?.let {
                                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(
                                    RespData.Ro.serializer(),
                                    it
                                )
                            }

                            val data =
                                jsonObjectResult["data"]?.let {
                                    // This local catch keeps a bad data field from discarding an
                                    // ro that was already decoded.
                                    try {
                                        JsonUtils.json.decodeFromJsonElement<OptionMoveClosePriceData?>(
                                            OptionMoveClosePriceData.serializer().nullable,
                                            it
                                        )
                                    } catch (e: Exception) {
                                        HSKLog.e(
                                            "==HSRQUEST==",
                                            "Data解析错误(${params.urlPath}): $e - ${jsonObjectResult["data"]}"
                                        )
                                        null
                                    }
                                } // 解析错误了,至少不影响ro

                            responseData = RespData(ro, data)

                        }
                        // This runs only once RespData is built, and an exception thrown inside it
                        // is turned into Left by the outer catch.
                        HSNetwork.responseChain(responseData)
                        // 解析成功，返回RespData
                        Either.Right(responseData)
                    } else {
                        // A top-level array or primitive reaches this branch.
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }
    }

}
