/*
 * Performs a raw request for the given ApiParams and turns the body into a RespData whose data is
 * a map of nullable strings, reporting every failure as Either.Left. Transport errors pass through
 * unchanged. A successful body is parsed to a JSON object, passed through
 * Requests.fixResponseBody, and decoded in one of two modes chosen by api.enabled. The result is
 * then handed to HSNetwork.responseChain and returned as Either.Right.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject

suspend fun suspendRequestBlock(
    api: ApiParams,
): Either<HttpError, RespData<Map<String?, String?>>> {
    val originalResp = Requests.requestOriginal(api)


    when (originalResp) {
        is Either.Left -> {
            val error = originalResp.value

            // The transport's own HttpError reaches the caller unwrapped.
            return Either.Left(error)
        }

        is Either.Right -> {
            val originalResult = originalResp.value
            try {
                HSKLog.i("${"==HSRQUEST=="}", "响应数据: $originalResult")
                // 将content转换为JsonObject
                val jsonElement = JsonUtils.json.parseToJsonElement(originalResult)
                // A body that parses to an array or primitive, e.g. "[]", is rejected here, while
                // malformed text throws and lands in the outer catch.
                if (jsonElement !is JsonObject) {
                    HSKLog.e("${"==HSRQUEST=="}", "响应解析错误")

                    val error = Exception("response 异常")

                    return Either.Left(HttpError.Unknown(error))
                }

                val newJsonObject = Requests.fixResponseBody(jsonElement)

                // 转换为对应的类型
                val respData = if (api.enabled) {
                    // ro is required here; the whole body is decoded as data
                    val roElement = newJsonObject["ro"]
                    // In this mode a missing ro fails the whole request, whereas the other branch
                    // tolerates it.
                    if (roElement == null) {
                        val error = Exception("response 异常")

                        return Either.Left(HttpError.Unknown(error))
                    }
                    // data is decoded from the entire object, not from a data field, and a
                    // decoding exception here is not caught locally, so it ends in the outer
                    // catch.
                    RespData(
                        ro = JsonUtils.json.decodeFromJsonElement(
                            deserializer = RespData.Ro.serializer(),
                            element = roElement,
                        ),

                        data = JsonUtils.json.decodeFromJsonElement(
                            deserializer = MapSerializer(String.serializer().nullable, String.serializer().nullable).nullable,
                            element = newJsonObject,
                        ),
                    )
                } else {
                    // 普通情况下的转换逻辑
                    val roElement = newJsonObject["ro"]
                    // Here ro is optional and is null when absent.
                    val ro = if (roElement != null) {
                        JsonUtils.json.decodeFromJsonElement(
                            deserializer = RespData.Ro.serializer(),
                            element = roElement,
                        )
                    } else null

                    val dataElement = newJsonObject["data"]
                    // A data field that fails to decode, e.g. one holding a nested object, is
                    // logged and becomes null, so the request still succeeds with only ro.
                    val data = if (dataElement != null) {
                        try {
                            JsonUtils.json.decodeFromJsonElement(
                                deserializer = MapSerializer(String.serializer().nullable, String.serializer().nullable).nullable,
                                element = dataElement,
                            )
                        } catch (e: Exception) {
                            HSKLog.e(
                                "${"==HSRQUEST=="}",
                                "Data解析错误(${api.urlPath}): $e - ${newJsonObject["data"]}"
                            )
                            null
                        }
                    } else null

                    RespData(ro = ro, data = data)
                }


                // This is called for every decoded response before returning, and an exception it
                // throws becomes a Left via the catch below.
                HSNetwork.responseChain(respData)

                return Either.Right(respData)
            } catch (e: Exception) {
                // Any exception from parsing, decoding or responseChain ends here, wrapped in
                // HttpError.Unknown.
                HSKLog.e("${"==HSRQUEST=="}", "响应解析错误: $e}")
                return Either.Left(HttpError.Unknown(e))
            }

        }
    }
}
