/*
 * Sends a raw request and parses the response text into a RespData holding a decoded T. The result
 * goes through HSNetwork.responseChain and comes back as Right. Transport failures, non-object
 * JSON and parse exceptions come back as Left.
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

suspend inline fun <reified T> exRequestBlock(params: ApiParams): Either<HttpError, RespData<T?>> {
    // A transport error is returned early as Left, unchanged.
    val responseText = when (val result = Requests.requestOriginal(params)){
        is Either.Left -> return Either.Left(result.value)
        is Either.Right -> result.value
    }

    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
        val json = JsonUtils.json
        val jsonElement = json.parseToJsonElement(responseText)
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val respData:RespData<T?>
        val dataNew = Requests.fixResponseBody(jsonElement)
        // When params.enabled is set, the ro field is required and T is decoded from the whole
        // fixed body, not from its data field. A failure to decode T is not caught here, so it
        // reaches the outer catch and becomes Left.
        if (params.enabled) {
            val roKey = dataNew["ro"]
            val ro = roKey?.let {
                json.decodeFromJsonElement(RespData.Ro.serializer(), it)
            } ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))

            respData = RespData(ro = ro, data = json.decodeFromJsonElement<T?>(dataNew))

        } else {
            // In this branch ro and data may both be absent. A data field that fails to decode is
            // logged and kept as null, so the request does not fail.
            val ro = dataNew["ro"]?.let {
                json.decodeFromJsonElement(RespData.Ro.serializer(), it)
            }
            val data = dataNew["data"]?.let {
                try {
                    json.decodeFromJsonElement<T?>(it)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==","Data解析错误(${params.urlPath}): $e - ${dataNew["data"]}")
                     null  // 允许data为空但记录错误
                }
            }

            respData = RespData(ro = ro, data = data)
        }
        HSNetwork.responseChain(respData)
        return Either.Right(respData)

    }catch (e: Exception){

        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left( HttpError.Unknown(e))
    }
}
