/*
 * Sends a raw request for the financial chance list and turns the response text into a typed
 * RespData, or into an HttpError. The text is parsed as JSON, normalised by
 * Requests.fixResponseBody, then decoded in one of two layouts chosen by params.enabled. The
 * finished response goes through HSNetwork.responseChain before it is returned. Transport errors
 * from requestOriginal are passed through unchanged.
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
import com.hs.kmp.biz.quote.option.bean.GexAssistantFinancialChanceListBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

internal suspend fun requestGexFinancialChanceList(params: ApiParams): Either<HttpError, RespData<GexAssistantFinancialChanceListBean>> {
    return when (val either = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(either.value)
        is Either.Right<String> -> {
            val raw = either.value
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $raw")
                val jsonElement = JsonUtils.json.parseToJsonElement(raw)
                // A top-level array or primitive cannot hold "ro" or "data", so it is rejected as
                // an unknown error.
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val data: JsonObject = Requests.fixResponseBody(jsonElement)
                // When enabled the whole body is the bean, otherwise the bean sits under "data"
                val resp = if (params.enabled) {
                    // In this layout a missing "ro" aborts with an error, and the bean is decoded
                    // from the whole object.
                    val ro = data["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(
                            RespData.Ro.serializer(),
                            it
                        )
                    } ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    RespData(ro, JsonUtils.json.decodeFromJsonElement(GexAssistantFinancialChanceListBean.serializer().nullable, data))
                } else {
                    // Here "ro" may be absent and becomes null, and a malformed "data" field is
                    // logged and set to null, so the call still returns Right.
                    RespData(
                        data["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(
                                RespData.Ro.serializer(),
                                it
                            )
                        },
                        try {
                            data["data"]?.let {
                                JsonUtils.json.decodeFromJsonElement(
                                    GexAssistantFinancialChanceListBean.serializer().nullable,
                                    it
                                )
                            }
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${data["data"]}")
                            null
                        },
                    )
                }

                // Runs the shared response handling on the decoded response before handing it
                // back.
                HSNetwork.responseChain(resp)
                Either.Right(resp)
            } catch (e: Exception) {
                // Catches any other failure, such as invalid JSON or an "ro" that fails to decode,
                // and returns it as an unknown error.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }

}
