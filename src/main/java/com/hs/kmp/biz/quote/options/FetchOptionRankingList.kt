/*
 * Fetches an option ranking list over the network and turns the raw response text into a
 * `RespData` of `OptionRankBean` items, returning either that data or an `HttpError`. The text is
 * parsed into a JSON object and repaired by `Requests.fixResponseBody`. Its "ro" and "data" fields
 * are then decoded, with the strictness chosen by `params.enabled`. The result goes through
 * `HSNetwork.responseChain` before it is returned. Exceptions raised while parsing or decoding
 * become `HttpError.Unknown`.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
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

suspend fun fetchOptionRankListByKey(params: ApiParams): Either<HttpError, RespData<List<OptionRankBean>>> {
    val response = Requests.requestOriginal(params)
    // A failed request is handed back with its original error and nothing is parsed.
    if (response is Either.Left) {
        return Either.Left(response.value)
    }

    // The left case has already returned, so this always yields the response text and the "{}"
    // fallback is not reached.
    val responseData = response.getOrElse { "{}" }

    try {

        HSKLog.i("==HSRQUEST==", "响应数据: $responseData")
        val jsonElement = JsonUtils.json.parseToJsonElement(responseData)

        // A top-level array or primitive is rejected here, because the fields below are looked up
        // by name.
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Exception("response 异常").left().mapLeft { HttpError.Unknown(it) }
        }

        val jsonObject = Requests.fixResponseBody(jsonElement)

        // When enabled, a missing "ro" is an error and a bad "data" throws to the outer catch;
        // otherwise both fields may be absent and a bad "data" is only logged and left null.
        val rawResponse = if (params.enabled) {
            val ro = jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                ?: return Exception("response 异常").left()
                    .mapLeft { HttpError.Unknown(it) }
            val data =
                jsonObject["data"]?.let { JsonUtils.json.decodeFromJsonElement<List<OptionRankBean>>(it) }

            RespData(ro, data)
        } else {
            val ro = jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
            val data = jsonObject["data"]?.let {
                try {
                    JsonUtils.json.decodeFromJsonElement<List<OptionRankBean>>(it)
                } catch (e: Exception) {
                    HSKLog.e(
                        "==HSRQUEST==",
                        "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}",
                    )
                    null
                }
            }
            RespData(ro, data)
        }

        // The chain runs only for a response that decoded successfully, just before it is
        // returned.
        HSNetwork.responseChain(rawResponse)

        return rawResponse.right()
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return e.left().mapLeft { HttpError.Unknown(it) }
    }
}
