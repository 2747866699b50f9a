/*
 * Sends a request and turns its raw text into a RespData of five-day combination data. A transport
 * error passes through as Left. Otherwise the text must be a JSON object. It then goes through
 * fixResponseBody and is decoded in one of two shapes, chosen by params.enabled. Parse failures
 * become HttpError.Unknown.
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
import com.hs.kmp.biz.quote.options.bean.OptionCombFiveDayResp
import kotlinx.serialization.json.JsonObject

suspend fun fetchCombFiveDayMinute(params: ApiParams): Either<HttpError, RespData<OptionCombFiveDayResp>> {
    return Requests.requestOriginal(params).fold(
        ifLeft = { Either.Left(it) },
        ifRight = { content ->
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $content")

                val rootElement = JsonUtils.json.parseToJsonElement(content)
                if (rootElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    // This is a non-local return from fold's lambda, so the whole function returns
                    // this Left.
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val fixedBody = Requests.fixResponseBody(rootElement)

                // When enabled, ro is required and the whole fixed body, not a data field, is
                // decoded as OptionCombFiveDayResp.
                val respData = if (params.enabled) {
                    val roElement = fixedBody["ro"]
                        ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    RespData(
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement),
                        JsonUtils.json.decodeFromJsonElement(OptionCombFiveDayResp.serializer(), fixedBody)
                    )
                } else {
                    // Otherwise ro and data are each optional, and a data field that fails to
                    // decode is logged and becomes null instead of failing the call.
                    val ro = fixedBody["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    val data = fixedBody["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(OptionCombFiveDayResp.serializer(), it)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedBody["data"]}")
                            null
                        }
                    }
                    RespData(ro, data)
                }
                // Each successful RespData goes through responseChain before it is returned.
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    )
}
