/*
 * Sends the request described by ApiParams, parses the raw body and returns either an HttpError or
 * a RespData<ResultBean>. A transport failure from requestOriginal passes through as Left. A
 * JSON-object body is normalized by fixResponseBody and split into ro and data according to
 * params.enabled. The result then goes through responseChain and is returned as Right. A body that
 * is not an object, a missing ro when enabled, or any exception while parsing ends as
 * HttpError.Unknown.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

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
import com.hs.kmp.biz.trade.tradelogin.util.ResultBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal class TransLogoutResponseParser(
    private val params: ApiParams
) {
    suspend fun run(
    ): Either<HttpError, RespData<ResultBean>> {
        return when (val response = Requests.requestOriginal(params)) {
            is Either.Left -> Either.Left(response.value)
            is Either.Right -> {
                val body = response.value
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $body")
                    // For example, a body of [1] parses to a JsonArray and takes the else branch,
                    // which gives Left.
                    when (val json = JsonUtils.json.parseToJsonElement(body)) {
                        is JsonObject -> {
                            val fixedJson = Requests.fixResponseBody(json)

                            // When enabled, "ro" is required and the whole body is decoded as data
                            RespData<ResultBean>(
                                ro = if (params.enabled) {
                                    // This return exits run itself, so when enabled is set, a body
                                    // without ro yields Left before any data is decoded and
                                    // responseChain is never called.
                                    val robJson = (fixedJson["ro"]
                                        ?: return Either.Left(
                                            HttpError.Unknown(Exception("response 异常"))
                                        ))
                                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(robJson)
                                } else {
                                    fixedJson["ro"]?.run { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(this) }
                                },
                                data = if (params.enabled) {
                                    JsonUtils.json.decodeFromJsonElement<ResultBean?>(fixedJson)
                                } else {
                                    // When enabled is not set, ro is optional and only the data
                                    // field is decoded; a bad data field is logged and becomes
                                    // null, while ro is kept and Right is still returned.
                                    val dataJson = fixedJson["data"]
                                    if (dataJson != null) {
                                        try {
                                            JsonUtils.json.decodeFromJsonElement<ResultBean?>(dataJson)
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${params.urlPath}): $e - ${fixedJson["data"]}"
                                            )
                                            null
                                        }
                                    } else null
                                }
                            ).also {
                                // Every RespData built here passes through responseChain before it
                                // is returned.
                                HSNetwork.responseChain(it)
                            }.right()
                        }

                        else -> {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            HttpError.Unknown(Exception("response 异常")).left()
                        }
                    }
                } catch (e: Exception) {
                    // Catches parse errors and, when enabled is set, failures decoding ro or the
                    // whole body, because those decodes have no catch of their own.
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    HttpError.Unknown(e).left()
                }
            }
        }
    }
}
