/*
 * Sends the request described by the receiver ApiParams and decodes the raw body into a RespData
 * that holds a list of OptionRankBean. It follows the same steps as OptionHomePageProvider's
 * server query, but it runs in the caller's context with no dispatcher switch and returns the
 * Either directly rather than converting it. Transport errors pass through as a Left. The
 * receiver's enabled flag picks strict or lenient decoding, and the decoded response goes through
 * HSNetwork.responseChain before it is returned as a Right.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject

/**
 * The HTTP method and body type are whatever the caller set on the receiver; nothing here
 * overrides them.
 */
suspend fun ApiParams.requestPreUsOptionRankList(): Either<HttpError, RespData<List<OptionRankBean>>> {
    val response = Requests.requestOriginal(this)
    if (response is Either.Left) return Either.Left(response.value)
    val body = response.getOrElse { "{}" }
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $body")
        val result = JsonUtils.json.parseToJsonElement(body)
        if (result is JsonObject) {
            val responseBody = Requests.fixResponseBody(result)
            // Strict branch: a missing ro returns a Left immediately and a data decode failure
            // throws to the outer catch. For example, data sent as an object instead of an array
            // fails the whole call here, but yields data null in the else branch.
            val data = if (enabled) {
                // the list is decoded from the "data" field of the response body here
                RespData(
                    ro = JsonUtils.json.decodeFromJsonElement(
                        RespData.Ro.serializer(),
                        responseBody["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    ),
                    data = responseBody["data"]?.let {
                        JsonUtils.json.decodeFromJsonElement(
                            ListSerializer(OptionRankBean.serializer()),
                            it
                        )
                    }
                )
            } else {
                RespData(
                    ro = responseBody["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(
                            RespData.Ro.serializer(),
                            it
                        )
                    },
                    data = responseBody["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(OptionRankBean.serializer()),
                                it
                            )
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${urlPath}): $e - ${responseBody["data"]}"
                            )
                            null
                        }
                    }
                )
            }
            // responseChain also sees lenient responses, including those whose data was dropped.
            HSNetwork.responseChain(data)
            Either.Right(data)
        } else {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
    } catch (e: Exception) {
        // Any exception during parsing, including those from the strict branch, becomes an
        // HttpError.Unknown wrapping it.
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
