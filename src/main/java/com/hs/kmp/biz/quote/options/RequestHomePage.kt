/*
 * Sends an option home-page request and turns the raw response text into a RespData holding an
 * OptionHomeBean. A network failure passes through as Left unchanged. On success, the text is
 * parsed as a JSON object, normalized by Requests.fixResponseBody, and decoded in one of two
 * layouts chosen by params.enabled. The decoded result goes to HSNetwork.responseChain before it
 * is returned as Right. Any exception during parsing or decoding, other than in the inner data
 * decode, becomes HttpError.Unknown.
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
import com.hs.kmp.biz.quote.options.bean.OptionHomeBean
import kotlinx.serialization.json.JsonObject

suspend fun requestHomePage(params: ApiParams): Either<HttpError, RespData<OptionHomeBean>> {
    return when (val result = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(result.value)
        is Either.Right -> {
            val data = result.value

            HSKLog.i("==HSRQUEST==", "响应数据: $data")

            return try {
                val elements = JsonUtils.json.parseToJsonElement(data)
                // A body that is valid JSON but not an object, such as an array, is rejected as an
                // unknown error.
                if (elements !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    Either.Left(HttpError.Unknown(Exception("response 异常")))
                } else {
                    val copyElements = Requests.fixResponseBody(elements)

                    val responseData = if (params.enabled) {
                        // isEnabled = true: the whole body is the data
                        val robj = copyElements["ro"]
                        // In this layout ro is required, and its absence returns Left straight
                        // from the function.
                        if (robj == null) {
                            return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                        val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), robj)
                        // The whole normalized object, including its ro key, is decoded as the
                        // bean; a failure here falls through to the outer catch.
                        val data = JsonUtils.json.decodeFromJsonElement(OptionHomeBean.serializer(), copyElements)
                        RespData(ro = ro, data = data)
                    } else {
                        // isEnabled = false: the data sits under "data"
                        val ro = copyElements["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                        }
                        val respData = copyElements["data"]?.let {
                            try {
                                JsonUtils.json.decodeFromJsonElement(OptionHomeBean.serializer(), it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${copyElements["data"]}"
                                )
                                null
                            }
                        }
                        RespData(ro = ro, data = respData)
                    }

                    // responseChain receives the decoded data even when its data or ro is null.
                    HSNetwork.responseChain(responseData)

                    Either.Right(responseData)
                }
            } catch (exception: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $exception}")
                Either.Left(HttpError.Unknown(exception))
            }
        }
    }
}
