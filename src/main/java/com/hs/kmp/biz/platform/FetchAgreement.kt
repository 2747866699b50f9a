/*
 * Sends the agreement request and turns the raw response text into an Either of HttpError or
 * RespData. The text must parse as a JSON object. It is normalized by Requests.fixResponseBody and
 * then decoded in one of two modes chosen by params.enabled. Every successful result passes
 * through HSNetwork.responseChain before it is returned. Parse and decode exceptions not handled
 * locally end in the outer catch as HttpError.Unknown.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.bean.AgreementBean
import arrow.core.Either
import arrow.core.getOrElse
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun fetchAgreement(params: ApiParams): Either<HttpError, RespData<AgreementBean?>> {
    val either = Requests.requestOriginal(params = params)
    // Transport errors pass through unchanged; the Left is rebuilt only so that it fits this
    // function's Right type.
    if (either is Either.Left) {
        return Either.Left(either.value)
    }
    // The Left case has already returned, so this reads the Right body and the "{}" default is not
    // used.
    val response: String = either.getOrElse { "{}" }
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $response")
        val jsonElement = JsonUtils.json.parseToJsonElement(string = response)
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val fixResponse = Requests.fixResponseBody(original = jsonElement)
        if (params.enabled) {
            // In this mode a body without an "ro" key is rejected as HttpError.Unknown.
            val ro: JsonElement = fixResponse["ro"]
                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            val deserializeRo: RespData.Ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro)
            // The whole body is decoded as the payload
            val tData: AgreementBean? =
                JsonUtils.json.decodeFromJsonElement<AgreementBean?>(fixResponse)
            val respData: RespData<AgreementBean?> = RespData(ro = deserializeRo, data = tData)
            HSNetwork.responseChain(respData)
            return Either.Right(respData)
        } else {
            // Here both keys are optional: a missing "ro" or "data" leaves that field null, yet a
            // malformed "ro" throws into the outer catch.
            val ro: JsonElement? = fixResponse["ro"]
            val deserializeRo: RespData.Ro? = ro?.run {
                JsonUtils.json
                    .decodeFromJsonElement<RespData.Ro>(this)
            }
            val data: JsonElement? = fixResponse["data"]
            val deserializeData: AgreementBean? = data?.run {
                // A payload that fails to decode is logged with the URL path and raw JSON and
                // becomes null, so the call still returns Right.
                try {
                    JsonUtils.json
                        .decodeFromJsonElement<AgreementBean?>(this)
                } catch (e: Exception) {
                    HSKLog.e(
                        "==HSRQUEST==",
                        "Data解析错误(${params.urlPath}): $e - ${fixResponse["data"]}",
                    )
                    null
                }
            }
            val respData: RespData<AgreementBean?> = RespData(ro = deserializeRo, data = deserializeData)
            HSNetwork.responseChain(respData)
            return Either.Right(respData)
        }
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
