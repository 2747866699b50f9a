/*
 * Sends a request and turns the raw response into a list of simple stock quotes wrapped in
 * RespData, returning every failure as Either.Left. A transport error passes through unchanged.
 * Otherwise the body is parsed, run through Requests.fixResponseBody, decoded in one of two ways
 * depending on params.enabled, and handed to HSNetwork.responseChain before being returned as
 * Right.
 */
package com.hs.kmp.biz.quote.market

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun queryUsSimpleRequest(params: ApiParams): Either<HttpError, RespData<List<StockSimpleQuoteBean>>> {
    val either = Requests.requestOriginal(params)
    if (either is Either.Left) {
        return Either.Left(either.value)
    }
    val data = either.getOrElse { "{}" }
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $data")
        val jsonElement = JsonUtils.json.parseToJsonElement(data)
        if (jsonElement !is JsonObject) {
            HSKLog.error("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }

        val responseBody = Requests.fixResponseBody(jsonElement)

        // A missing ro returns Left here, and any decode error in this branch reaches the outer
        // catch, so it also becomes Left.
        val respData: RespData<List<StockSimpleQuoteBean>> = if (params.enabled) {
            // "ro" is required here and the list is decoded from the whole body
            val roElement = responseBody["ro"]
                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            RespData(
                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement),
                JsonUtils.json.decodeFromJsonElement<List<StockSimpleQuoteBean>>(responseBody)
            )
        } else {
            // Here ro and data are both optional: a missing ro gives a null ro, and a data decode
            // failure is only logged and leaves list null, so the call still returns Right.
            val ro = responseBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
            var list: List<StockSimpleQuoteBean>? = null
            val dataElement = responseBody["data"]
            if (dataElement != null) {
                try {
                    list = JsonUtils.json.decodeFromJsonElement<List<StockSimpleQuoteBean>>(dataElement)
                } catch (e: Exception) {
                    HSKLog.error(
                        "==HSRQUEST==",
                        "Data解析错误(${params.urlPath}): $e - ${responseBody["data"]}"
                    )
                }
            }
            RespData(ro, list)
        }
        // An exception thrown by responseChain is caught below and turns the whole result into
        // Left.
        HSNetwork.responseChain(respData)
        Either.Right(respData)
    } catch (exception: Exception) {
        HSKLog.error("==HSRQUEST==", "响应解析错误: $exception}")
        Either.Left(HttpError.Unknown(exception))
    }
}
