/*
 * Runs the raw request, then builds a RespData from the "ro" and "data" fields of the JSON
 * response. Before returning it, the result is passed through HSNetwork.responseChain.
 * params.enabled selects a strict mode, where a missing "ro" or an undecodable "data" fails the
 * call, or a lenient mode, where either may end up null. Transport errors, non-object bodies and
 * parse exceptions all come back as Either.Left.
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
import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun BelongETFRequestLambda(params: ApiParams): Either<HttpError, RespData<BelongETFResponse>> {
    val requestResult = Requests.requestOriginal(params)
    // Transport errors are passed through unchanged, before any parsing happens.
    if (requestResult is Either.Left) {
        return Either.Left(requestResult.value)
    }
    // Left was already returned above, so only the Right branch supplies the body.
    val responseData = when (requestResult) {
        is Either.Right -> requestResult.value
        is Either.Left -> "{}"
    }
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $responseData")
        val jsonElement = JsonUtils.json.parseToJsonElement(responseData)
        if (jsonElement is JsonObject) {
            val jsonObject = Requests.fixResponseBody(jsonElement)
            // In strict mode a decode exception on "data" is not caught here. It falls to the
            // outer catch and becomes Either.Left.
            if (params.enabled) {
                // "ro" is mandatory here and the payload is decoded from the "data" element
                val roElement = jsonObject["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                val data = jsonObject["data"]?.let {
                    JsonUtils.json.decodeFromJsonElement<BelongETFResponse?>(it)
                }
                val respData = RespData(ro, data)
                HSNetwork.responseChain(respData)
                return Either.Right(respData)
            } else {
                // In lenient mode "ro" may be absent, and a bad "data" is logged and replaced by
                // null. Either way the call still returns Right.
                val ro = jsonObject["ro"]?.let {
                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                }
                val data = jsonObject["data"]?.let {
                    try {
                        JsonUtils.json.decodeFromJsonElement<BelongETFResponse?>(it)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}")
                        null
                    }
                }
                val respData = RespData(ro, data)
                HSNetwork.responseChain(respData)
                return Either.Right(respData)
            }
        } else {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
