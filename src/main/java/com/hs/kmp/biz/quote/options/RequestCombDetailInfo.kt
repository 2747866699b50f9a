/*
 * Sends a request through Requests.requestOriginal and turns the raw response body into
 * RespData<OptionCombDetailResp>. Transport errors are returned unchanged as Left. The body must
 * parse to a JSON object, is passed through Requests.fixResponseBody, and is then decoded in one
 * of two ways chosen by params.enabled. A decoded result goes to HSNetwork.responseChain before
 * being returned as Right. Any exception thrown while parsing becomes Left(HttpError.Unknown).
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
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailResp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun requestCombDetailInfo(params: ApiParams): Either<HttpError, RespData<OptionCombDetailResp>> {
    val either = Requests.requestOriginal(params)
    return either.fold(
        ifLeft = { Either.Left(it) },
        ifRight = { result ->
            val responseBody = result
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseBody")
                val response = JsonUtils.json.parseToJsonElement(responseBody)
                // A body that is valid JSON but not an object, such as an array, is rejected here.
                if (response !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val fixedObj = Requests.fixResponseBody(response)
                // When enabled, "ro" is required and the whole fixed object, not its "data" field,
                // is decoded as the data. Any decode failure here reaches the outer catch and
                // becomes Left.
                val responseData = if (params.enabled) {
                    val jsonRo = fixedObj["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(jsonRo)
                    val data = JsonUtils.json.decodeFromJsonElement<OptionCombDetailResp>(fixedObj)
                    RespData(ro, data)
                } else {
                    // When not enabled, "ro" and "data" are both optional. A "data" decode failure
                    // is only logged and leaves data null while ro is kept.
                    val ro = fixedObj["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    val data = fixedObj["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement<OptionCombDetailResp>(it)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedObj["data"]}")
                            null
                        }
                    }
                    RespData(ro, data)
                }
                // Reached only when decoding succeeded, so failed responses never pass through
                // responseChain.
                HSNetwork.responseChain(responseData)
                Either.Right(responseData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    )
}
