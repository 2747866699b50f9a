/*
 * Performs a raw request and decodes the body into RespData holding a StockSimpleQuoteBean list,
 * returning HTTP and parsing failures as Either.Left. params.enabled chooses between a strict
 * decode and a lenient one. The decoded result passes through HSNetwork.responseChain before it is
 * returned as Right.
 */
package com.hs.kmp.biz.quote.market

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject

internal class SimpleQuoteRequest(private val params: ApiParams) {
    suspend operator fun invoke(): Either<HttpError, RespData<List<StockSimpleQuoteBean>>> {
        val result = Requests.requestOriginal(params)
        // Transport errors pass through unchanged; otherwise the Right value is the response body
        // string.
        if (result is Either.Left) {
            return Either.Left(result.value)
        }
        val responseBody = if (result is Either.Right) {
            result.value
        } else {
            "{}"
        }
        return try {
            HSKLog.i("==HSRQUEST==", "响应数据: $responseBody")
            val jsonElement = JsonUtils.json.parseToJsonElement(responseBody)
            // A body that is not a JSON object, such as an array, is rejected before
            // fixResponseBody runs.
            if (jsonElement !is JsonObject) {
                HSKLog.error("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val fixedResponse = Requests.fixResponseBody(jsonElement)
            // Strict mode: a missing ro returns Left, and the list is decoded from the whole fixed
            // response object rather than its data field. A decode failure therefore falls to the
            // outer catch and also returns Left.
            val respData = if (params.enabled) {
                val ro = fixedResponse["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val data: List<StockSimpleQuoteBean>? = JsonUtils.json.decodeFromJsonElement(
                    ListSerializer(StockSimpleQuoteBean.serializer()), fixedResponse
                )
                RespData(ro, data)
            } else {
                // Lenient mode: ro may be null, and a data field that fails to decode is logged
                // with the URL path and becomes null instead of failing the whole response.
                RespData(
                    ro = fixedResponse["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) },
                    data = fixedResponse["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(StockSimpleQuoteBean.serializer()), it
                            )
                        } catch (e: Exception) {
                            HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedResponse["data"]}")
                            null
                        }
                    }
                )
            }
            HSNetwork.responseChain(respData)
            Either.Right(respData)
        } catch (e: Exception) {
            HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
            return Either.Left(HttpError.Unknown(e))
        }
    }
}
