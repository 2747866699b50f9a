/*
 * Performs a raw request and decodes the response into a RespData holding an option chain list,
 * with HttpError on the Left. A network failure is passed through unchanged, while a non-object
 * body or any exception during decoding becomes HttpError.Unknown. The body is first normalized by
 * Requests.fixResponseBody and then decoded in one of two shapes, chosen by apiParams.enabled. The
 * result goes to HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.biz.quote.option

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun requestPreOptionChainDataUs(apiParams: ApiParams): Either<HttpError, RespData<List<OptionChainItem>?>> {
    val result = Requests.requestOriginal(apiParams)
    if (result is Either.Left) {
        return Either.Left(result.value)
    }
    // Only Right can reach here, since Left returned above; the "{}" branch only makes the when
    // exhaustive.
    val json = when (result) {
        is Either.Right -> result.value
        is Either.Left -> "{}"
    }
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $json")
        val jsonElement = JsonUtils.json.parseToJsonElement(json)
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val resJsonObject = Requests.fixResponseBody(jsonElement)

        // When enabled, a missing ro fails the whole call.
        val respData = if (apiParams.enabled) {
            val ro = resJsonObject["ro"]
                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            RespData(
                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro),
                // 整个响应体按列表解析
                JsonUtils.json.decodeFromJsonElement<List<OptionChainItem>?>(
                    resJsonObject
                )
            )
        } else {
            // Otherwise ro and data are both optional. A bad data field is logged and becomes null
            // instead of failing, while a bad ro still throws into the outer catch.
            val ro = resJsonObject["ro"]
                ?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }

            val data = resJsonObject["data"]
                ?.let {
                    try {
                        JsonUtils.json.decodeFromJsonElement<List<OptionChainItem>?>(it)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${resJsonObject["data"]}")
                        null
                    }
                }

            RespData(
                ro,
                // 返回的是数组对象数据
                data
            )
        }

        HSNetwork.responseChain(respData)
        Either.Right(respData)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
