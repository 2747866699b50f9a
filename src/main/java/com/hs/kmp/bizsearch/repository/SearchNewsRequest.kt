/*
 * Sends a request through Requests.requestOriginal and turns the response text into either an
 * HttpError or a RespData of SearcNewsBean. Transport errors pass through unchanged as Left. A
 * body is parsed to a JsonObject, normalized by Requests.fixResponseBody, and then decoded in a
 * strict or a lenient mode chosen by params.enabled. The result goes through
 * HSNetwork.responseChain before it is returned as Right.
 */
package com.hs.kmp.bizsearch.repository

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearcNewsBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

@Suppress("CyclomaticComplexMethod")
suspend inline fun searchNewsRequest(params: ApiParams): Either<HttpError, RespData<SearcNewsBean?>> {
    return when(val result = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(result.value)
        is Either.Right -> {
            val resp = result.value
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $resp")
                val jsonConfig = JsonUtils.json
                val jsonElement = jsonConfig.parseToJsonElement(resp)
                // An array or primitive body is rejected here before any decoding.
                if (jsonElement !is JsonObject) {
                    // Json数据异常
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    val exception = Exception("response 异常")
                    return Either.Left(HttpError.Unknown(exception))
                }
                val fixedRespData = Requests.fixResponseBody(jsonElement)
                // Strict mode: a missing "ro" is an error, and the bean is decoded from the whole
                // normalized object, not from its "data" field; a decode failure here reaches the
                // outer catch.
                val response: RespData<SearcNewsBean?> = if (params.enabled) {
                    val ro = fixedRespData["ro"]
                    if (ro == null) {
                        val exception = Exception("response 异常")
                        return Either.Left(HttpError.Unknown(exception))
                    } else {
                        val decodedRo = jsonConfig.decodeFromJsonElement<RespData.Ro>(ro)
                        val decodedData = jsonConfig.decodeFromJsonElement<SearcNewsBean?>(fixedRespData)
                        RespData(decodedRo, decodedData)
                    }
                } else {
                    // Lenient mode: a missing "ro" or "data" gives null parts, and "data" decode
                    // errors are logged and swallowed, but an "ro" decode error still reaches the
                    // outer catch.
                    val ro = fixedRespData["ro"]
                    val roPart = ro?.let {
                        jsonConfig.decodeFromJsonElement<RespData.Ro>(it)
                    }
                    // 容错处理其他解析异常
                    val dataPart = try {
                        fixedRespData["data"]?.let {
                            jsonConfig.decodeFromJsonElement<SearcNewsBean?>(it)
                        }
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedRespData["data"]}")
                        null
                    }
                    RespData(ro = roPart, data = dataPart)
                }

                // Interceptor
                HSNetwork.responseChain(response)
                // If responseChain throws, the outer catch returns Left instead of this Right.
                Either.Right(response)
            } catch (e: Exception) {
                // Catches failures from parsing, fixResponseBody, decoding and responseChain, all
                // mapped to HttpError.Unknown.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
