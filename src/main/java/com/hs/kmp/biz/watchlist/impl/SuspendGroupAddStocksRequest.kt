/*
 * Sends a raw request and turns the JSON text into an Either holding either an HttpError or a
 * RespData with an EmptyData payload. The text is parsed into a JSON object and passed through
 * Requests.fixResponseBody. It is then decoded along one of two paths chosen by params.enabled.
 * The result goes through HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.biz.watchlist.impl

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

suspend fun suspendGroupAddStocksRequest(params: ApiParams): Either<HttpError, RespData<EmptyData>> {
    fun log(msg: String) {
        HSKLog.e("==HSRQUEST==", msg)
    }

    val respResult = Requests.requestOriginal(params)
    return if (respResult.isLeft()) {
        Either.Left((respResult as Either.Left).value)
    } else {
        val jsonString = (respResult as Either.Right).value as String
        try {
            HSKLog.i("==HSRQUEST==", "响应数据: $jsonString")
            val jsonElement = JsonUtils.json.parseToJsonElement(jsonString)
            // A top-level array or primitive is rejected as an unknown error before any decoding.
            if (jsonElement !is JsonObject) {
                log("响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }

            val body = Requests.fixResponseBody(jsonElement)
            var respData: RespData<EmptyData>? = null
            // This is the strict path; the else branch accepts a missing ro and a bad data field.
            if (params.enabled) {
                // "ro" is required here and the data is decoded from the whole body
                val roElement = body["ro"]
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val decodedRo = JsonUtils.json.decodeFromJsonElement(
                    RespData.Ro.serializer(),
                    roElement
                )
                val decodedData = JsonUtils.json.decodeFromJsonElement(
                    EmptyData.serializer().nullable,
                    body
                )
                respData = RespData(ro = decodedRo, data = decodedData)
            } else {
                // A missing ro stays null, but a malformed ro throws and reaches the outer catch
                // as a Left.
                var ro: RespData.Ro? = null
                if (body["ro"] != null) ro = JsonUtils.json.decodeFromJsonElement(
                    RespData.Ro.serializer(), body["ro"]!!
                )

                var data: EmptyData? = null
                if (body["data"] != null) {
                    // Only a failure decoding the data field is swallowed: it is logged with the
                    // URL path, data stays null, and the response still succeeds.
                    try {
                        data = JsonUtils.json.decodeFromJsonElement(
                            EmptyData.serializer().nullable, body["data"]!!
                        )
                    } catch (e: Exception) {
                        log("Data解析错误(" + params.urlPath + "): " + e + " - " + body["data"])
                    }
                }

                respData = RespData<EmptyData>(ro = ro, data = data)
            }
            // Any exception thrown here is caught below and returned as a Left, not the decoded
            // response.
            HSNetwork.responseChain(respData)

            Either.Right(respData)
        } catch (e: Exception) {
            log("响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
}
