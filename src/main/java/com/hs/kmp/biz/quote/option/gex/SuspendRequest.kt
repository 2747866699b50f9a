/*
 * Sends a raw request and turns the response text into a RespData of GexDataBean, wrapped in
 * Either. Transport errors pass through as Left. The body is parsed as JSON, adjusted by
 * Requests.fixResponseBody, then decoded in one of two shapes chosen by params.enabled. Any parse
 * failure becomes a Left holding HttpError.Unknown. A decoded result goes through
 * HSNetwork.responseChain before it is returned as Right.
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
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun suspendRequest(params: ApiParams): Either<HttpError, RespData<GexDataBean>> {
    return when (val result = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(result.value)
        is Either.Right -> {
            val responseString = result.value
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseString")
                val json = JsonUtils.json
                val element = json.parseToJsonElement(responseString)

                // Only a JSON object can be decoded; an array or a primitive takes the Left branch
                // below.
                if (element is JsonObject) {
                    // 兼容解析处理
                    val fixedJson = Requests.fixResponseBody(element)
                    val data: RespData<GexDataBean> = if (params.enabled) {
                        // ro在响应JSON的根层级，缺失时视为响应异常
                        val roElement =
                            fixedJson["ro"]
                                ?: return Either.Left(
                                    HttpError.Unknown(Exception("response 异常"))
                                )
                        // A malformed ro or payload here is not caught locally; the exception
                        // reaches the outer catch and becomes a Left.
                        val ro = json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)

                        // 将整个JSON对象作为T进行解析
                        val gexData =
                            json.decodeFromJsonElement<GexDataBean?>(fixedJson)

                        RespData(ro, gexData)
                    } else {
                        // 其他情况下：data通常是一个嵌套对象
                        val ro =
                            fixedJson["ro"]?.let {
                                // A missing ro leaves the status null rather than failing.
                                json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                            }

                        val gexData =
                            fixedJson["data"]?.let {
                                // A bad data payload is logged and replaced by null, so the call
                                // still returns Right with no data.
                                try {
                                    json
                                        .decodeFromJsonElement<GexDataBean?>(it)
                                } catch (e: Exception) {
                                    HSKLog.e(
                                        "==HSRQUEST==",
                                        "Data解析错误(${params.urlPath}): $e - ${fixedJson["data"]}"
                                    )
                                    null
                                }
                            }

                        RespData(ro, gexData)
                    }
                    // Runs for both shapes, before the result is wrapped as Right.
                    HSNetwork.responseChain(data)
                    Either.Right(data)
                } else {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
            } catch (e: Exception) {
                // This also covers a body that is not valid JSON.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")

                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
