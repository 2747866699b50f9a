/*
 * Requests the platform sign agreement check and turns the raw response text into a RespData
 * holding a list of CheckPlatformSignAgreementBean. A request failure is passed through as Left,
 * and a non-object body, a missing "ro" when params.enabled is set, or any parse exception becomes
 * Left with HttpError.Unknown. On success the RespData goes through HSNetwork.responseChain before
 * it is returned as Right.
 */
package com.hs.kmp.biz.platform

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.agreement.CheckPlatformSignAgreementBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun fetchCheckPlatformSignAgreement(params: ApiParams): Either<HttpError, RespData<List<CheckPlatformSignAgreementBean?>>> {
    // A Left from the request keeps its HttpError and is rewrapped because the Right type differs.
    return when (val either = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(either.value)
        is Either.Right -> {
            val responseText = either.value
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
                val jsonElement = JsonUtils.json.parseToJsonElement(responseText)
                val originalJsonObject = if (jsonElement is JsonObject) {
                    jsonElement
                } else {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    // This return leaves the whole function, so a body that parses to "[]" or a
                    // bare number ends here with Left.
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                // Every later lookup reads the body that fixResponseBody returns, not the parsed
                // original.
                val jsonObject = Requests.fixResponseBody(originalJsonObject)
                val respData = if (params.enabled) {
                    // "ro" is required here and the payload is decoded from the whole body
                    val roElement = jsonObject["ro"]
                        ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    RespData(ro = ro, data = JsonUtils.json.decodeFromJsonElement<List<CheckPlatformSignAgreementBean?>?>(jsonObject))
                } else {
                    // Both parts are optional on this branch, so a missing "ro" or "data" key
                    // leaves that field null.
                    val ro = jsonObject["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                    }
                    val dataValue = jsonObject["data"]?.let {
                        // A bad "data" element is logged and becomes null instead of failing the
                        // response, while a bad "ro" still reaches the outer catch.
                        try {
                            JsonUtils.json.decodeFromJsonElement<List<CheckPlatformSignAgreementBean?>?>(it)
                        } catch (ex: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $ex - ${jsonObject["data"]}")
                            null
                        }
                    }
                    RespData(ro = ro, data = dataValue)
                }
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (ex: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $ex}")
                Either.Left(HttpError.Unknown(ex))
            }
        }
    }
}
