/*
 * Sends a request and parses the raw response string into a RespData<FundAssetDto>. It returns
 * Either.Left for transport errors, a non-object root, a missing mandatory "ro", or any exception
 * thrown while parsing. The parsed object first goes through Requests.fixResponseBody. Its layout
 * is then chosen by params.enabled, and the result is passed to HSNetwork.responseChain before it
 * is returned as Either.Right.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond.FundAssetDto
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun fundAssetRequest(params: ApiParams): Either<HttpError, RespData<FundAssetDto>> {
    return when (val responseEither = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(responseEither.value)
        is Either.Right -> {
            val responseJsonStr = responseEither.value
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseJsonStr")
                val responseJson = JsonUtils.json.parseToJsonElement(responseJsonStr)

                //服务端数据 JSON 格式错误兼容处理
                val responseJsonObject = when (responseJson) {
                    is JsonObject -> responseJson
                    else -> {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        val error = HttpError.Unknown(
                            Exception("response 异常")
                        )
                        // This return leaves fundAssetRequest itself, so a root that is an array
                        // or a primitive yields Left without reaching fixResponseBody.
                        return Either.Left(error)
                    }
                }.let { Requests.fixResponseBody(it) }

                // When enabled, "ro" is required and the DTO is decoded from the whole top-level
                // object. Otherwise "ro" is optional and the DTO comes from the "data" child,
                // where a decode failure only turns data into null.
                val data = if (params.enabled) {
                    // ro_true
                    val roJsonElement = responseJsonObject["ro"]
                    val roJson = if (roJsonElement == null) {
                        val error = HttpError.Unknown(
                            Exception("response 异常")
                        )
                        return Either.Left(error)
                    } else {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJsonElement)
                    }

                    // This decode has no local catch, so a mismatch here reaches the outer catch
                    // and becomes Left(HttpError.Unknown).
                    val dyroAny = JsonUtils.json.decodeFromJsonElement<FundAssetDto?>(
                        responseJsonObject
                    )
                    RespData(
                        ro = roJson,
                        data = dyroAny,
                    )
                } else {
                    // ro_false
                    val roJsonElement = responseJsonObject["ro"]
                    val roJson = roJsonElement?.let {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJsonElement)
                    }
                    // This catch keeps a malformed "data" from failing the call: the result still
                    // carries any decoded ro, with null data.
                    val dyroAny = try {
                        val dataJsonElement = responseJsonObject["data"]
                        dataJsonElement?.let {
                            JsonUtils.json.decodeFromJsonElement<FundAssetDto?>(
                                dataJsonElement
                            )
                        }
                    } catch (e: Exception) {
                        HSKLog.e(
                            "==HSRQUEST==",
                            "Data解析错误(${params.urlPath}): ${e} - ${responseJsonObject["data"]}"
                        )
                        null
                    }

                    RespData(
                        ro = roJson,
                        data = dyroAny,
                    )
                }
                // An exception thrown by responseChain is also caught below and returned as Left.
                HSNetwork.responseChain(data)

                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: ${e}}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }

}
