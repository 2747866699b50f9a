/*
 * Performs a raw request, parses the body as JSON and builds a RespData holding a GEX AI simple
 * bean, returning Either with HttpError on the left. Network errors pass straight through, and
 * parse or decode failures become HttpError.Unknown. Which shape of body is read depends on
 * params.enabled. Each successful response goes through HSNetwork.responseChain before it is
 * returned.
 */
package com.hs.kmp.biz.quote.option.gex

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeSimpleBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun simpleDataRequestBlock(params: ApiParams): Either<HttpError, RespData<GexAiAnalyzeSimpleBean>> {
    val either = Requests.requestOriginal(params)
    if (either is Either.Left) {
        return Either.Left(either.value)
    }
    val responseStr =
        (either as? Either.Right<String>)?.value ?: "{}"
    return try {
        HSKLog.i(
            "==HSRQUEST==",
            "响应数据: ${responseStr}"
        )
        val respObject = JsonUtils.json.parseToJsonElement(responseStr)
        // A top-level array or primitive is rejected before any field is read.
        if (respObject !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val fixedRespObject = Requests.fixResponseBody(respObject)
        // When enabled, "ro" is required and the bean is decoded from the whole fixed object.
        // Otherwise both "ro" and "data" are optional, and the bean comes only from the "data"
        // field.
        val netResponse: RespData<GexAiAnalyzeSimpleBean> = if (params.enabled) {
            RespData(
                ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(
                    fixedRespObject["ro"] ?: return Either.Left(
                        HttpError.Unknown(
                            Exception("response 异常")
                        )
                    )
                ),
                data = JsonUtils.json.decodeFromJsonElement<GexAiAnalyzeSimpleBean>(fixedRespObject)
            )
        } else {
            RespData(
                ro = fixedRespObject["ro"]?.let {
                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(
                        it
                    )
                },
                data = fixedRespObject["data"]?.let {
                    // Only a bad "data" payload is tolerated: it is logged and data becomes null,
                    // while a bad "ro" still reaches the outer catch.
                    try {
                        JsonUtils.json.decodeFromJsonElement<GexAiAnalyzeSimpleBean>(
                            it
                        )
                    } catch (e: Exception) {
                        HSKLog.e(
                            "==HSRQUEST==",
                            "Data解析错误(${params.urlPath}): $e - ${fixedRespObject["data"]}"
                        )
                        null
                    }
                },
            )
        }
        HSNetwork.responseChain(netResponse)
        Either.Right(netResponse)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
