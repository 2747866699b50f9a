/*
 * Sends a request and decodes the raw response text into a RespData holding an
 * OptionCombinationStrategyVo. Network errors are returned unchanged, and parse failures become
 * HttpError.Unknown. The enabled flag of the params picks strict or lenient decoding, and each
 * decoded result passes through HSNetwork.responseChain before it is returned.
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
import com.hs.kmp.biz.quote.options.bean.OptionCombinationStrategyVo
import kotlinx.serialization.json.JsonObject

suspend fun requestOptionCombinationStrategy(params: ApiParams): Either<HttpError, RespData<OptionCombinationStrategyVo>> {
    // A Left from the network is returned as it is, and the else branch supplies an empty JSON
    // object.
    val realresponse = when (val result = Requests.requestOriginal(params)) {
        is Either.Left -> return Either.Left(result.value)
        is Either.Right -> result.value
        else -> "{}"
    }

    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $realresponse")
        val element = JsonUtils.json.parseToJsonElement(realresponse)
        // Only a JSON object can carry the ro and data fields, so an array or a primitive ends
        // here as an error.
        if (element !is JsonObject) {
            HSKLog.error("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }

        val json = Requests.fixResponseBody(element)
        // In strict mode ro is required, and the Vo is decoded from the whole object rather than
        // its data field; decode errors go to the outer catch.
        val data = when (params.enabled) {
            true -> RespData(
                JsonUtils.json.decodeFromJsonElement(
                    deserializer = RespData.Ro.serializer(),
                    element = json["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常"))),
                ),
                JsonUtils.json.decodeFromJsonElement(
                    deserializer =OptionCombinationStrategyVo.serializer(),
                    element = json,
                ),
            )

            else -> RespData(
                ro = json["ro"]?.let {
                    // In lenient mode a missing ro becomes null rather than an error.
                    JsonUtils.json.decodeFromJsonElement(
                        deserializer = RespData.Ro.serializer(),
                        element = it,
                    )
                },
                data = try {
                    json["data"]?.let {
                        JsonUtils.json.decodeFromJsonElement(
                            deserializer = OptionCombinationStrategyVo.serializer(),
                            element = it,
                        )
                    }
                } catch (e2: Exception) {
                    // A bad data field is logged and replaced by null, so a body with a valid ro
                    // still returns Right with null data.
                    HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): ${e2} - ${json["data"]}")
                    null
                },
            )
        }
        HSNetwork.responseChain(data)
        Either.Right(data)
    } catch (e1: Exception) {
        HSKLog.error("==HSRQUEST==", "响应解析错误: $e1}")
        Either.Left(HttpError.Unknown(e1))
    }
}
