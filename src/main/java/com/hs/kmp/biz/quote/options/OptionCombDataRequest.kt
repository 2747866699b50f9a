/*
 * Sends a request and turns the raw response string into a RespData that wraps an option
 * combination payload, with every failure returned as Either.Left. The body must parse to a JSON
 * object, which Requests.fixResponseBody adjusts before any decoding. When apiParams.enabled is
 * true, the object must hold "ro", and the payload is decoded from the whole object. Otherwise
 * both "ro" and "data" are optional, and a bad "data" member is only logged. Each response built
 * this way goes to HSNetwork.responseChain before it is returned, and any other exception becomes
 * HttpError.Unknown.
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
import com.hs.kmp.biz.quote.options.bean.OptionCombinationDataResp
import kotlinx.serialization.json.JsonObject

/**
 * 请求期权组合数据并解析响应
 */
suspend fun optionCombDataRequest(apiParams: ApiParams): Either<HttpError, RespData<OptionCombinationDataResp>> {
    val result = Requests.requestOriginal(apiParams)
    return when (result) {
        is Either.Left<HttpError> -> {
            // Transport errors are passed through as they are, re-wrapped only so that the Right
            // type matches.
            Either.Left(result.value)
        }

        is Either.Right<String> -> {
            try {
                val rspString = result.value
                HSKLog.i("==HSRQUEST==", "响应数据: $rspString")
                val jsonElement = JsonUtils.json.parseToJsonElement(rspString)
                // A top-level array or primitive has no "ro" or "data" members, so it is rejected
                // before fixResponseBody.
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val fixJsonElement = Requests.fixResponseBody(jsonElement)
                // In this mode, an error decoding "ro" or the payload is not caught here; it
                // reaches the outer catch and the whole call returns Left.
                val respData = if (apiParams.enabled) {
                    val roJsonElement = fixJsonElement["ro"]
                        ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro: RespData.Ro =
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJsonElement)
                    val data: OptionCombinationDataResp =
                        JsonUtils.json.decodeFromJsonElement(OptionCombinationDataResp.serializer(), fixJsonElement)
                    RespData<OptionCombinationDataResp>(ro, data)
                } else {
                    val ro: RespData.Ro? = fixJsonElement["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    var data: OptionCombinationDataResp? = null
                    val dataJsonElement = fixJsonElement["data"]
                    if (dataJsonElement != null) {
                        // A malformed "data" member leaves data null, but the call still returns
                        // Right with whatever "ro" decoded to.
                        try {
                            data = JsonUtils.json.decodeFromJsonElement(
                                OptionCombinationDataResp.serializer(),
                                dataJsonElement
                            )
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${apiParams.urlPath}): $e - ${fixJsonElement["data"]}"
                            )
                        }
                    }
                    RespData<OptionCombinationDataResp>(ro, data)
                }
                // responseChain also receives responses whose ro or data is null; an exception it
                // throws is turned into Left by the outer catch.
                HSNetwork.responseChain(respData)
                return Either.Right(respData)
            } catch (e: Exception) {
                // Catches JSON syntax errors, "ro" decode failures in either mode, payload
                // failures in enabled mode, and exceptions from responseChain.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
