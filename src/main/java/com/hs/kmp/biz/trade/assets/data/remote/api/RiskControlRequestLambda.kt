/*
 * Runs a raw request for these params and turns the body text into an Either holding an HttpError
 * or a RespData of risk-control data. The body is parsed as JSON and normalized by
 * Requests.fixResponseBody. It is then decoded in one of two shapes chosen by the enabled flag,
 * passed through HSNetwork.responseChain and returned.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockRiskControlDataDto
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun ApiParams.request(): Either<HttpError, RespData<StockRiskControlDataDto>> {
    // A transport failure from requestOriginal is returned unchanged as Left.
    val responseBodyText = when (val either = Requests.requestOriginal(this)) {
        is Either.Left -> return Either.Left(either.value)
        is Either.Right -> either.value
    }

    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $responseBodyText")

        val responseJsonElement = JsonUtils.json.parseToJsonElement(responseBodyText)
        // A body that is valid JSON but not an object, such as an array, becomes
        // HttpError.Unknown.
        if (responseJsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            val exception = Exception("response 异常")
            val error = HttpError.Unknown(exception)
            return Either.Left(error)
        }

        val fixedResponseJsonObject = Requests.fixResponseBody(responseJsonElement)

        // When enabled, ro is required and the DTO is decoded from the whole fixed object, not
        // from a data field; a decode failure falls through to the outer catch.
        val responseBody = if (enabled) {
            val roJsonObject = fixedResponseJsonObject["ro"]
                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJsonObject)
            val data = JsonUtils.json.decodeFromJsonElement<StockRiskControlDataDto?>(fixedResponseJsonObject)
            RespData(ro, data)
        } else {
            // Otherwise ro and data are both optional; a bad data field is logged and becomes null
            // rather than failing the call.
            val ro = fixedResponseJsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
            val data = fixedResponseJsonObject["data"]?.let {
                try {
                    JsonUtils.json.decodeFromJsonElement<StockRiskControlDataDto?>(it)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "Data解析错误(${this.urlPath}): $e - ${fixedResponseJsonObject["data"]}")
                    null
                }
            }
            RespData(ro, data)
        }

        // response链处理
        HSNetwork.responseChain(responseBody)
        return Either.Right(responseBody)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
