/*
 * Performs a raw request and turns its text body into a RespData of ResultBean. A transport error
 * passes straight through as Left. Otherwise the body is logged, parsed as JSON, passed through
 * Requests.fixResponseBody and decoded in one of two modes chosen by params.enabled. A decoded
 * result goes to HSNetwork.responseChain before it is returned as Right, and any exception while
 * parsing becomes Left HttpError.Unknown.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun fetchServerData(params: ApiParams): Either<HttpError, RespData<ResultBean>> {
    when (val result = Requests.requestOriginal(params)) {
        is Either.Left -> return Either.Left(result.value)
        is Either.Right -> {
            val response = result.value
            return try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")
                val responseBody = JsonUtils.json.parseToJsonElement(response)
                // Valid JSON that is not an object, such as an array, cannot be read by key and is
                // rejected here.
                if (responseBody !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    Either.Left(HttpError.Unknown(Exception("response 异常")))
                } else {
                    val contentFix = Requests.fixResponseBody(responseBody)
                    val data =
                        if (params.enabled) {
                            // 整个响应体直接解析为数据
                            val ro = contentFix["ro"]
                                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                            // In enabled mode the whole object is decoded as both the Ro and the
                            // ResultBean, so their fields share the top level; a missing "ro" key
                            // returns Left early.
                            RespData(
                                ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro),
                                data = JsonUtils.json.decodeFromJsonElement<ResultBean?>(contentFix),
                            )
                        } else {
                            // Here both keys are optional, but an Ro decode failure is not caught
                            // locally and fails the whole call through the outer catch.
                            val ro = contentFix["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                            val rData =
                                contentFix["data"]?.let {
                                    try {
                                        JsonUtils.json.decodeFromJsonElement<ResultBean?>(it)
                                    } catch (e: Exception) {
                                        HSKLog.e(
                                            "==HSRQUEST==",
                                            "Data解析错误(${params.urlPath}): $e - ${contentFix["data"]}",
                                        )
                                        // A bad data payload only loses the data: the call still
                                        // succeeds, with ro kept and data null.
                                        null
                                    }
                                }
                            RespData(ro = ro, data = rData)
                        }
                    // Both modes reach this before Right is returned, so it sees every response
                    // that decoded.
                    HSNetwork.responseChain(data)
                    Either.Right(data)
                }
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
