package com.hs.kmp.biz.quote.options

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombTimeSharingResp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend inline fun requestCombTimeSharing(params: ApiParams): Either<HttpError, RespData<OptionCombTimeSharingResp>> {

    return when (val result = Requests.requestOriginal(params)) {
        is Either.Right -> {
            val body = result.value
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val responseJson = JsonUtils.json.parseToJsonElement(body)
                // 确保是json object
                if (responseJson !is JsonObject) {
                    HSKLog.error("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                // ro and data are read from the object returned by fixResponseBody, not from the
                // raw parsed element.
                val responseBody: JsonObject = Requests.fixResponseBody(responseJson)
                // In strict mode, ro is required and data is decoded from the data field. Any
                // decode failure is thrown and caught below as Left.
                val respData = if (params.enabled) {
                    val roElement = responseBody["ro"]
                        ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    // getValue throws when data is absent, and the outer catch turns that into
                    // Left.
                    val data = JsonUtils.json.decodeFromJsonElement<OptionCombTimeSharingResp>(responseBody.getValue("data"))
                    RespData(ro = ro, data = data)
                } else {
                    // In lenient mode a missing ro gives a null ro, and a missing or undecodable
                    // data gives null data, so a body like {"ro":{...}} still returns
                    // Right(RespData(ro, null)).
                    val roElement = responseBody["ro"]
                    // A malformed ro is not caught here, so it still ends in Left through the
                    // outer catch.
                    val ro = if (roElement != null) JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement) else null
                    val dataElement = responseBody["data"]
                    val data = if (dataElement != null) {
                        try {
                            JsonUtils.json.decodeFromJsonElement<OptionCombTimeSharingResp>(dataElement)
                        } catch (e: Exception) {
                            HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${responseBody["data"]}")
                            null
                        }
                    } else null
                    RespData(ro = ro, data = data)
                }
                // The response chain runs only after decoding succeeds, before Right is returned.
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }

        is Either.Left -> result
    }
}
