/*
 * Sends the stock order list request and converts its text body into RespData or an HttpError,
 * decoding with JsonUtils.json directly. Transport errors pass through; otherwise the body is
 * logged, parsed, passed through Requests.fixResponseBody, split into ro and data by
 * params.enabled, and given to HSNetwork.responseChain before Right is returned.
 */
package com.hs.kmp.biz.trade.orderlist

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

private suspend fun requestStockOrderList(params: ApiParams): Either<HttpError, RespData<JsonElement>> {
    return when (val rs = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(rs.value)
        is Either.Right -> {
            val body = rs.value

            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val response = JsonUtils.json.parseToJsonElement(body)
                // Valid JSON that is not an object, such as [1,2], fails here; non-JSON text
                // throws into the outer catch.
                if (response !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val responseObj = Requests.fixResponseBody(response)
                val respData = if (params.enabled) {
                    // The elvis return exits the whole function when enabled is set and ro is
                    // missing; data then holds the whole fixed object.
                    val ro = responseObj["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    RespData(
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro),
                        JsonUtils.json.decodeFromJsonElement<JsonElement?>(responseObj)
                    )
                } else {
                    RespData(
                        responseObj["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) },
                        try {
                            // A data decode error is logged and turned into null so ro still
                            // reaches the caller.
                            responseObj["data"]?.let { JsonUtils.json.decodeFromJsonElement<JsonElement?>(it) }
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${responseObj["data"]}"
                            )
                            null
                        }
                    )
                }
                // Exceptions here or in the decoding above become Left(HttpError.Unknown).
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
