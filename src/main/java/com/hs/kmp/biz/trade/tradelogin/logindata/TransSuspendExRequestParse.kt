/*
 * Sends a request and turns its raw text response into a RespData, mapping transport errors,
 * non-object JSON and decode failures to Either.Left. The enabled flag of ApiParams chooses
 * between two shapes. When it is set, the 'ro' field is required and the whole response object
 * becomes the data. When it is not set, 'ro' and 'data' are each optional, and a 'data' that fails
 * to decode is only logged and becomes null.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun parseRequest(params: ApiParams): Either<HttpError, RespData<Any>> {
    val result = Requests.requestOriginal(params)
    // Transport failures are passed through unchanged, so from here on stringData is the Right
    // value.
    if (result is Either.Left) {
        return Either.Left(result.value)
    }
    val stringData = when (result) {
        is Either.Right -> result.value
        is Either.Left -> "{}"
    }
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $stringData")
        val element = JsonUtils.json.parseToJsonElement(stringData)
        if (element !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        // fixResponseBody runs before the ro and data lookups, so both branches read its adjusted
        // object.
        val response = Requests.fixResponseBody(element)
        val data = if (params.enabled) {
            val roJsonObject = response["ro"]
            // A missing 'ro' fails the whole call. A malformed 'ro' throws instead and is caught
            // below as HttpError.Unknown.
            if (roJsonObject == null) {
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJsonObject)
            RespData(
                ro = ro,
                data = JsonUtils.json.decodeFromJsonElement<Any?>(response)
            )
        } else {
            RespData(
                ro = response["ro"]?.let {
                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(
                        it
                    )
                },
                data = response["data"]?.let {
                    try {
                        JsonUtils.json.decodeFromJsonElement<Any?>(it)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${response["data"]}")
                        null
                    }
                }
            )
        }
        // responseChain sees every successfully parsed response before it is returned.
        HSNetwork.responseChain(data)
        Either.Right(data)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
