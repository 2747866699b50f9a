/*
 * Fetches the raw login-status response, parses it to a JSON object, normalizes it with
 * Requests.fixResponseBody and builds a RespData whose shape depends on params.enabled. The body
 * passes through HSNetwork.responseChain before being returned as Right. Request errors,
 * non-object JSON, a missing ro in enabled mode and any parse exception become Left.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import arrow.core.Either

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 请求交易登录状态并解析响应
 */
suspend fun loginStatusRequest(
    params: ApiParams
): Either<HttpError, RespData<TradeLoginStatusBean>> {
    // 请求原始响应，失败时直接返回错误
    val result = Requests.requestOriginal(params).fold(
        { return Either.Left(it) },
        { it }
    )

    return try {
        //接收的数据
        HSKLog.i("==HSRQUEST==", "响应数据: $result")
        @Suppress("JSON_FORMAT_REDUNDANT")
        val jsonParser = JsonUtils.json
        // 响应json解析
        val jsonElement = jsonParser.parseToJsonElement(result)

        // Arrays and primitives are rejected here because the body is read by key below.
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val localJson = Requests.fixResponseBody(jsonElement)
        val body: RespData<TradeLoginStatusBean> = when {
            // When enabled, ro is required, and the bean is decoded from the whole object rather
            // than a data field, so its fields are read from the top level beside ro.
            params.enabled -> {
                val ro = localJson["ro"]?.let { el ->
                    return@let jsonParser.decodeFromJsonElement(RespData.Ro.serializer(), el)
                } ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val data = jsonParser.decodeFromJsonElement(
                    TradeLoginStatusBean.serializer().nullable,
                    localJson
                )
                RespData(ro = ro, data = data)
            }

            else -> {
                // Otherwise ro and data are both optional. A data decode failure is logged and
                // becomes null, while an ro decode failure reaches the outer catch.
                val ro = localJson["ro"]?.let { el ->
                    jsonParser.decodeFromJsonElement(RespData.Ro.serializer(), el)
                }
                val data = localJson["data"]?.let { el ->
                    try {
                        jsonParser.decodeFromJsonElement(
                            TradeLoginStatusBean.serializer().nullable,
                            el
                        )
                    } catch (e: Exception) {
                        HSKLog.e(
                            "==HSRQUEST==",
                            "Data解析错误(${params.urlPath}): $e - ${localJson["data"]}"
                        )
                        null
                    }
                }
                RespData(ro = ro, data = data)
            }
        }
        // An exception thrown by responseChain is caught below and turns into Left.
        HSNetwork.responseChain(body)
        Either.Right(body)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
