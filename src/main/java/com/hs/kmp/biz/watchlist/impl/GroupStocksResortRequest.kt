package com.hs.kmp.biz.watchlist.impl

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Transport failures pass through unchanged. Parse failures become HttpError.Unknown.
 */
internal suspend fun groupStocksResortRequest(param: ApiParams): Either<HttpError, RespData<EmptyData>> {
    val data = when (val originalData = Requests.requestOriginal(param)) {
        is Either.Right -> {
            originalData.value
        }

        is Either.Left -> {
            return Either.Left(originalData.value)
        }
    }
    return try {
        HSKLog.info(
            "==HSRQUEST==",
            "响应数据: $data"
        )
        val root = JsonUtils.json.parseToJsonElement(data)
        // Anything other than a JSON object, such as an array or a primitive, is rejected before
        // any field is read.
        if (root !is JsonObject) {
            HSKLog.error("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }

        val fixBody: JsonObject = Requests.fixResponseBody(root)
        val respData = if (param.isEnabled) {
            // In this mode "ro" is required, and a missing one is an error.
            val ro = fixBody["ro"] ?: return Either.Left(
                HttpError.Unknown(
                    Exception("response 异常")
                )
            )
            val respRo = JsonUtils.json.decodeFromJsonElement(
                RespData.Ro.serializer(),
                ro
            )
            // the whole response body is decoded as the data
            val respData = JsonUtils.json.decodeFromJsonElement<EmptyData?>(fixBody)
            RespData(
                ro = respRo, data = respData
            )
        } else {
            // In this mode "ro" and "data" are optional, and a "data" value that cannot be decoded
            // is logged and stored as null instead of failing the call.
            val ro = fixBody["ro"]
                ?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
            val data = fixBody["data"]?.let {
                try {
                    JsonUtils.json.decodeFromJsonElement<EmptyData?>(it)
                } catch (e: Exception) {
                    HSKLog.error(
                        "==HSRQUEST==",
                        "Data解析错误(${param.urlPath}): $e - ${fixBody["data"]}"
                    )
                    null
                }
            }
            RespData(ro = ro, data = data)
        }
        // Runs only when parsing succeeded, before Right is returned.
        HSNetwork.responseChain(respData)
        Either.Right(respData)
    } catch (e: Exception) {
        HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
        // Also covers decode errors for "ro" and the whole-body decode.
        Either.Left(HttpError.Unknown(e))
    }
}
