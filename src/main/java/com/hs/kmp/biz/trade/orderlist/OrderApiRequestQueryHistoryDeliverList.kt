/*
 * Sends the history deliver list request and converts its text body into RespData, or an
 * HttpError. Transport errors pass straight through; otherwise the body is logged, parsed, passed
 * through Requests.fixResponseBody, split into ro and data by params.enabled, and run through
 * HSNetwork.responseChain before Right is returned.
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

private suspend fun requestQueryHistoryDeliverList(params: ApiParams): Either<HttpError, RespData<JsonElement>> {
    return when (val rs = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(rs.value)
        is Either.Right -> {
            val body = rs.value

            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val response = JsonUtils.json.parseToJsonElement(body)
                // Valid JSON that is not an object, such as [1,2], fails here; non-JSON text
                // throws and reaches the outer catch.
                if (response !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                // run is inline, so the return inside it exits the whole function, not just this
                // block.
                val respData = run {
                    val collectedDeliverListObj = Requests.fixResponseBody(response)
                    // When enabled, a missing ro fails the call and data is the whole fixed
                    // object, not its data field.
                    if (params.enabled) {
                        val ro = collectedDeliverListObj["ro"]
                        if (ro == null) {
                            return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                        RespData(
                            JsonUtils.decodeFromJsonElement<RespData.Ro>(ro),
                            JsonUtils.decodeFromJsonElement<JsonElement?>(collectedDeliverListObj)
                        )
                    } else {
                        RespData(
                            collectedDeliverListObj["ro"]?.let {
                                JsonUtils.decodeFromJsonElement<RespData.Ro>(it)
                            },
                            try {
                                // Only a data decode error is tolerated: it is logged and data
                                // becomes null while ro is kept.
                                collectedDeliverListObj["data"]?.let {
                                    JsonUtils.decodeFromJsonElement<JsonElement?>(it)
                                }
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${collectedDeliverListObj["data"]}"
                                )
                                null
                            }
                        )
                    }
                }
                // Any exception from this chain or the decoding above becomes
                // Left(HttpError.Unknown).
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
