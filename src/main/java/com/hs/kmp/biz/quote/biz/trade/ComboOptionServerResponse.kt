/*
 * Sends the request described by the given ApiParams and turns the raw response text into a
 * RespData holding a ComboOptionBookResponse. Request errors are returned as Left unchanged. A
 * body that is not a JSON object becomes Left(HttpError.Unknown), as does a missing "ro" when
 * params.enabled is set or any exception thrown while parsing. Successful results pass through
 * HSNetwork.responseChain and are then returned as Right.
 */
package com.hs.kmp.biz.quote.biz.trade

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

class ComboOptionServerResponse(private val params: ApiParams) {

    suspend fun handle(): Either<HttpError, RespData<ComboOptionBookResponse>> {
        val res = Requests.requestOriginal(params)
        val responseText = when (res) {
            is Either.Left -> return Either.Left(res.value)
            is Either.Right -> res.value
        }
        return try {
            HSKLog.i(tag = "==HSRQUEST==", message = "响应数据: $responseText")

            val el = JsonUtils.json.parseToJsonElement(responseText)
            // A body that is a JSON array or primitive, such as [1,2], is rejected here before any
            // field lookup.
            if (el !is JsonObject) {
                HSKLog.e(tag = "==HSRQUEST==", message = "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }

            val data = Requests.fixResponseBody(el)
            // Either the whole body is the payload (with a required "ro"), or the payload sits under "data"
            val result: RespData<ComboOptionBookResponse> = if (params.enabled) {
                // A missing "ro" returns Left at once. A payload that fails to decode below throws
                // to the outer catch instead.
                val roElement = data["ro"]
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                RespData(
                    ro,
                    JsonUtils.json.decodeFromJsonElement(ComboOptionBookResponse.serializer().nullable, data)
                )
            } else {
                val ro = data["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                // In this branch a bad "data" field is only logged and leaves the payload null, so
                // a response with a valid "ro" still comes back as Right. A missing "data" also
                // gives a null payload.
                val innerData = data["data"]?.let {
                    try {
                        JsonUtils.json.decodeFromJsonElement(ComboOptionBookResponse.serializer().nullable, it)
                    } catch (e: Exception) {
                        HSKLog.e(tag = "==HSRQUEST==", message = "Data解析错误(${params.urlPath}): $e - ${data["data"]}")
                        null
                    }
                }
                RespData(ro, innerData)
            }
            HSNetwork.responseChain(result)
            Either.Right(result)
        } catch (e: Exception) {
            HSKLog.e(tag = "==HSRQUEST==", message = "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
}
