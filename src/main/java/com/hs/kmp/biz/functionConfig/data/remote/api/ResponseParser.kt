/*
 * Performs a raw request and turns its body into Either an HttpError or a RespData that holds the
 * decoded ro and data parts. Every parse failure becomes HttpError.Unknown.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun parseResponse(params: ApiParams): Either<HttpError, RespData<Any?>> {
    val originDataResponse = Requests.requestOriginal(params)
    if (originDataResponse.isLeft()) {
        val httpError = originDataResponse.leftOrNull()
        // A Left is passed back unchanged, so the code below runs only on a Right body.
        return Either.Left(httpError!!)
    }

    // 尝试解析响应体
    return try {
        val responseStr = originDataResponse.getOrElse { "{}" }

        HSKLog.i("==HSRQUEST==", "响应数据: $responseStr")
        // 解析为JsonObject，方便提取ro和data
        val anyJson = JsonUtils.json.parseToJsonElement(responseStr)
        // A top-level array or primitive, such as "[]", is rejected before any field is read.
        if (anyJson !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val anyJsonObject = Requests.fixResponseBody(anyJson)

        // 提取ro字段
        val respData: RespData<Any?> = if (params.enabled) {
            // When params.enabled is set, ro is required, and the second RespData argument is the
            // whole fixed object rather than just its data field.
            val roJson = anyJsonObject["ro"] ?: return Either.Left(
                HttpError.Unknown(Exception("response 异常"))
            )

            RespData(
                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJson),
                JsonUtils.json.decodeFromJsonElement<Any?>(anyJsonObject)
            )
        } else {
            // 提取ro字段
            val roJson = anyJsonObject["ro"]
            // Otherwise ro is optional, and a body without it gives a null ro.
            val roData = roJson?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }

            // 提取data字段
            var dataData: Any? = null
            val dataJson = anyJsonObject["data"]
            if (dataJson != null) {
                try {
                    // A data field that fails to decode is only logged and stays null. A body
                    // {"ro":{...}} with no data field also gives RespData(ro, null).
                    dataData = JsonUtils.json.decodeFromJsonElement<Any?>(dataJson)
                } catch (e: Exception) {
                    HSKLog.e(
                        "==HSRQUEST==",
                        "Data解析错误(${params.urlPath}): $e - ${anyJsonObject["data"]}"
                    )
                }
            }
            RespData(roData, dataData)
        }
        // RespData goes through HSNetwork.responseChain first, and any exception thrown there is
        // caught below as HttpError.Unknown.
        HSNetwork.responseChain(respData)
        Either.Right(respData) // 返回携带ro和data的数据包
    } catch (e: Exception) {
        // 处理解析异常
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")

        Either.Left(HttpError.Unknown(e))
    }
}
