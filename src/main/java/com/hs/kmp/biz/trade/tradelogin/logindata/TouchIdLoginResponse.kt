/*
 * Sends a raw request and turns the response text into a RespData of TransLoginBean. HTTP errors
 * are returned unchanged, and any parse failure becomes HttpError.Unknown. The body must be a JSON
 * object, which fixResponseBody normalizes before decoding. The parsed result passes through the
 * network response chain before it is returned as Right.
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
 * 生物识别登录的 JSON 响应解析器。
 */
suspend fun parseTouchIdLoginResponse(params: ApiParams): Either<HttpError, RespData<TransLoginBean>> {
    val initial: Either<HttpError, String> = Requests.requestOriginal(params)
    when (initial) {
        is Either.Left -> return Either.Left(initial.value)
        else -> Unit
    }
    val input = (initial as? Either.Right)?.value ?: "{}"
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $input")
        val root = JsonUtils.json.parseToJsonElement(input)
        if (root !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            val error = Exception("response 异常")
            return Either.Left(HttpError.Unknown(error))
        }
        val normalized = Requests.fixResponseBody(root)
        // When enabled, ro is required and the bean is decoded from the whole normalized object.
        // Otherwise ro is optional and the bean comes from the data field.
        val parsed = if (params.enabled) {
            val roJson = normalized["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJson)
            val data = JsonUtils.json.decodeFromJsonElement(TransLoginBean.serializer().nullable, normalized)
            RespData(ro, data)
        } else {
            val roJson = normalized["ro"]
            val ro = roJson?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
            val dataJson = normalized["data"]
            val data = dataJson?.let {
                // A bad data field is logged with the URL path and gives null data, so the whole
                // response does not fail.
                try {
                    JsonUtils.json.decodeFromJsonElement(TransLoginBean.serializer().nullable, it)
                } catch (e: Exception) {
                    val urlPath = params.urlPath
                    val dataStr = normalized["data"]
                    HSKLog.e("==HSRQUEST==", "Data解析错误($urlPath): $e - $dataStr")
                    null
                }
            }
            RespData(ro, data)
        }
        HSNetwork.responseChain(parsed)
        Either.Right(parsed)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
