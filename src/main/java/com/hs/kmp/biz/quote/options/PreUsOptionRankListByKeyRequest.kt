/*
 * Sends a request through Requests.requestOriginal and turns the raw body into RespData holding a
 * nullable OptionRankBean list. Transport errors pass through unchanged; a body that is not a JSON
 * object, or any exception while parsing, becomes HttpError.Unknown. apiParams.enabled chooses
 * between a strict decode and a lenient one, and a successful result is handed to
 * HSNetwork.responseChain before it is returned as Right.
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
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal class PreUsOptionRankListByKeyRequest(
    private val apiParams: ApiParams = ApiParams()
){

    suspend operator fun invoke(): Either<HttpError, RespData<List<OptionRankBean>?>> {
        val result = Requests.requestOriginal(apiParams)
        when (result) {
            is Either.Left -> return Either.Left(result.value)
            is Either.Right -> {
                val response = result.value
                try {
                    HSKLog.i(
                        tag = "==HSRQUEST==",
                        message = "响应数据: $response"
                    )
                    val json = JsonUtils.json.parseToJsonElement(response)
                    // Only a JSON object can carry ro and data, so an array or primitive body is
                    // rejected here.
                    if (json !is JsonObject) {
                        HSKLog.e(
                            tag = "==HSRQUEST==",
                            message = "响应解析错误"
                        )
                        return Either.Left(
                            HttpError.Unknown(
                                exc = Exception("response 异常")
                            )
                        )
                    }
                    // Fields are read from the body after Requests.fixResponseBody, not from the
                    // parsed original.
                    val fixedJson = Requests.fixResponseBody(json)
                    // ro 为必需字段，data 取自 data 字段
                    val data = if (this.apiParams.enabled) {
                        // A missing ro returns Left at once, skipping responseChain; a ro or data
                        // that fails to decode here throws to the outer catch, so the whole call
                        // fails.
                        val ro =
                            fixedJson["ro"] ?: return Either.Left(
                                HttpError.Unknown(
                                    exc = Exception("response 异常")
                                )
                            )
                        val roObj = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro)
                        val data = fixedJson["data"]?.let { elem ->
                            JsonUtils.json.decodeFromJsonElement<List<OptionRankBean>?>(elem)
                        }
                        RespData<List<OptionRankBean>?>(
                            ro = roObj,
                            data = data
                        )
                    } else {
                        // The lenient branch accepts a missing ro, leaving it null.
                        val ro = fixedJson["ro"]?.let { elem ->
                            JsonUtils.json.decodeFromJsonElement<RespData.Ro>(elem)
                        }
                        val data = fixedJson["data"]?.let { elem ->
                            try {
                                // A bad data field is logged with the url path and becomes null,
                                // so the call still succeeds; for example a data of {} instead of
                                // an array gives RespData(ro, null).
                                JsonUtils.json.decodeFromJsonElement<List<OptionRankBean>?>(elem)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    tag = "==HSRQUEST==",
                                    message = "Data解析错误(${this.apiParams.urlPath}): $e - ${fixedJson["data"]}"
                                )
                                null
                            }
                        }
                        RespData<List<OptionRankBean>?>(
                            ro = ro,
                            data = data
                        )
                    }
                    // Both branches reach this point, so responseChain sees each successful
                    // RespData before the caller does.
                    HSNetwork.responseChain(data)
                    return Either.Right(data)
                } catch (e: Exception) {
                    // Any exception thrown above, including strict-branch decode failures, ends
                    // here as Unknown wrapping that exception.
                    HSKLog.e(
                        tag = "==HSRQUEST==",
                        message = "响应解析错误: $e}"
                    )
                    return Either.Left(
                        HttpError.Unknown(
                            exc = e
                        )
                    )
                }
            }
        }
    }

}
