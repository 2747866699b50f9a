/*
 * Sends a request from ApiParams, parses the raw response text as a JSON object, and decodes it
 * into RespData holding an optional "ro" header and a nullable string map under "data". Transport
 * failures pass through unchanged, while parse and decode problems become HttpError.Unknown. The
 * parsed object first goes through Requests.fixResponseBody. The finished RespData is handed to
 * HSNetwork.responseChain before it is returned as Right.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject

@Suppress("UNCHECKED_CAST")
suspend fun requestBalanceInfo(params: ApiParams): Either<HttpError, RespData<Map<String?, String?>?>> {
    // A Left from the raw request returns at once, so nothing below runs or logs for transport
    // errors.
    val response = when (val result = Requests.requestOriginal(params)) {
        is Either.Left -> return result.value.left()
        is Either.Right -> result.value
    }
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $response")
        // A body that is valid JSON but not an object, such as an array, takes this early Left
        // rather than the catch below.
        val jsonContent = JsonUtils.json.parseToJsonElement(response) as? JsonObject ?: run {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return HttpError.Unknown(Exception("response 异常")).left()
        }
        val jsonObject = Requests.fixResponseBody(jsonContent)
        // When isEnabled is set, a missing "ro" is an error, and "data" is decoded as the map.
        // Otherwise "ro" and "data" are both optional, and a "data" that fails to decode becomes
        // null instead of failing the call.
        val responseData = if (params.enabled) {
            val roJson = jsonObject["ro"] ?: return HttpError.Unknown(Exception("response 异常")).left()
            RespData<Map<String?, String?>?>(
                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJson),
                jsonObject["data"]?.let {
                    // In this branch a "data" that does not decode throws into the outer catch, so
                    // the whole call returns Left.
                    JsonUtils.json.decodeFromJsonElement(
                        MapSerializer(String.serializer().nullable, String.serializer().nullable).nullable,
                        it,
                    )
                },
            )
        } else {
            RespData<Map<String?, String?>?>(
                jsonObject["ro"]?.let {
                    JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                },
                jsonObject["data"]?.let {
                    try {
                        JsonUtils.json.decodeFromJsonElement(
                            MapSerializer(String.serializer().nullable, String.serializer().nullable).nullable,
                            it,
                        )
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}")
                        null
                    }
                },
            )
        }

        // This call sits inside the try, so an exception here also becomes HttpError.Unknown
        // instead of a Right.
        HSNetwork.responseChain(responseData)
        return responseData.right()
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return HttpError.Unknown(e).left()
    }
}
