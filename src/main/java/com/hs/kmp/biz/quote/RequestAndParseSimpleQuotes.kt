/*
 * Sends a raw request and decodes the response into a RespData that holds a nullable list of
 * nullable simple quotes, returning either an HttpError or that result. Transport errors pass
 * through unchanged, and anything thrown while parsing becomes HttpError.Unknown. How strictly the
 * body is decoded depends on params.enabled. A successful decode is passed to
 * HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.biz.quote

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
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

// 请求并解析简要行情数据
suspend fun requestAndParseSimpleQuotes(params: ApiParams): Either<HttpError, RespData<List<StockSimpleQuoteBean?>>> {

    val rawEither = Requests.requestOriginal(params)

    // 如果请求本身就失败了，直接透传错误
    if (rawEither is Either.Left) {
        return Either.Left(rawEither.value)
    }

    val rawJson = (rawEither as Either.Right).value

    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $rawJson")
        val jsonElement: JsonElement = JsonUtils.json.parseToJsonElement(rawJson)

        // Any top-level JSON other than an object, such as an array or a primitive, is rejected as
        // an unknown error.
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }

        val jsonObject = Requests.fixResponseBody(jsonElement)

        val responseData: RespData<List<StockSimpleQuoteBean?>>
        // In strict mode a missing ro field is an error, and a failure to decode data propagates
        // to the outer catch.
        if (params.enabled) {
            val ro = jsonObject["ro"]?.let {
                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
            } ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))

            responseData = RespData(
                ro = ro,
                data = jsonObject["data"]?.let {
                    JsonUtils.json.decodeFromJsonElement(
                        ListSerializer(StockSimpleQuoteBean.serializer().nullable).nullable,
                        it
                    )
                }
            )
        } else {
            // In lenient mode ro may be null, and a malformed data field is logged and replaced by
            // null instead of failing the whole response.
            val ro = jsonObject["ro"]?.let {
                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
            }
            val data = jsonObject["data"]?.let {
                try {
                    JsonUtils.json.decodeFromJsonElement(
                        ListSerializer(StockSimpleQuoteBean.serializer().nullable).nullable,
                        it
                    )
                } catch (e: Exception) {
                    HSKLog.e(
                        "==HSRQUEST==",
                        "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}"
                    )
                    null
                }
            }
            responseData = RespData(ro = ro, data = data)
        }

        // ✅ 成功链路
        HSNetwork.responseChain(responseData)

        Either.Right(responseData)

    } catch (e: Exception) {
        // Covers invalid JSON text, ro decoding failures in either mode, and anything thrown by
        // responseChain.
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")

        Either.Left(HttpError.Unknown(e))
    }
}
