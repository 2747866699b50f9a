/*
 * Sends a request through the shared request helper and turns the raw response text into either an
 * HTTP error or a RespData holding the option rank-list payload. A transport failure is passed
 * straight through as Left, while a body that is not a JSON object, or that throws while decoding,
 * becomes HttpError.Unknown. The parsed object goes through Requests.fixResponseBody before
 * decoding, and params.enabled picks between two body layouts. A RespData that is built
 * successfully is handed to HSNetwork.responseChain before it is returned.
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
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import kotlinx.serialization.json.JsonObject

internal suspend fun queryUsOptionMoveRankListByFilterRequest(params: ApiParams): Either<HttpError, RespData<OptionChangeMainData>> {
    val response = Requests.requestOriginal(params)
    if (response is Either.Left) {
        return Either.Left(response.value)
    }
    // After the early return only Right can reach this point; the Left branch only keeps the when
    // exhaustive.
    val body = when (response) {
        is Either.Right -> response.value
        is Either.Left -> "{}"
    }
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $body")
        when (val jsonElement = JsonUtils.json.parseToJsonElement(body)) {
            is JsonObject -> {
                val newBody = Requests.fixResponseBody(jsonElement)
                val respData = if (params.enabled) {
                    // the whole body is the payload and "ro" is mandatory
                    val ro = JsonUtils.json.decodeFromJsonElement(
                        RespData.Ro.serializer(),
                        newBody["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    )
                    val data = JsonUtils.json.decodeFromJsonElement(OptionChangeMainData.serializer(), newBody)
                    RespData(ro = ro, data = data)
                } else {
                    // In this layout both "ro" and "data" are optional, and a "data" field that
                    // fails to decode is logged and left null instead of failing the whole
                    // request.
                    val ro = newBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                    val data = newBody["data"]?.let { v ->
                        try {
                            JsonUtils.json.decodeFromJsonElement(OptionChangeMainData.serializer(), v)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${newBody["data"]}")
                            null
                        }
                    }
                    RespData(ro = ro, data = data)
                }
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            }
            else -> {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
        }
    } catch (e: Exception) {
        // Decode errors from the enabled layout, including a malformed "ro" or payload, end up
        // here.
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
