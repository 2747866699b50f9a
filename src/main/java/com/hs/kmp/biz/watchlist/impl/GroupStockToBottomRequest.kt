/*
 * Sends a request through Requests.requestOriginal and turns the raw response text into
 * RespData<EmptyData?>, wrapped in Either. Transport errors pass through as Left. A body that is
 * not a JSON object, a missing ro in enabled mode, or any parsing exception becomes
 * Left(HttpError.Unknown). params.enabled chooses how the body is read: either ro is required and
 * the whole object is the payload, or ro and data are both optional. A parsed response goes
 * through HSNetwork.responseChain before it is returned as Right.
 */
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
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/** 返回Either类型 */
suspend fun groupStockToBottomRequest(
    params: ApiParams,
): Either<HttpError, RespData<EmptyData?>> {
    // Either.fold runs inline, so each return inside these lambdas leaves
    // groupStockToBottomRequest directly. The Left built in the catch branch is instead the
    // lambda's value, which fold hands back.
    return Requests.requestOriginal(
        params = params,
    ).fold({ error ->
        // Left 包含错误对象
        return Either.Left(error)
    }, { dataString ->
        // Right 成功，包含返回字符串数据
        try {
            HSKLog.i("==HSRQUEST==", "响应数据: $dataString")
            val bodyJson = JsonUtils.json.parseToJsonElement(dataString)
            if (bodyJson !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }

            // Decoding reads the object produced by fixResponseBody, not the raw parsed body.
            val jsonObject = Requests.fixResponseBody(bodyJson)

            // 没有直接返回data类型的结构，则统一返回自定义的EmptyData
            val parseResp: RespData<EmptyData?> = if (params.enabled) {
                // 解析API错误 返回是只有ro
                val roData = jsonObject["ro"]
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                // Enabled mode: for a body {"ro":{...}}, ro is decoded as RespData.Ro, and the
                // same whole object is also decoded as the nullable EmptyData payload.
                val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roData)
                val respData =
                    JsonUtils.json.decodeFromJsonElement(
                        EmptyData.serializer().nullable,
                        jsonObject
                    ) as EmptyData?
                RespData(ro, respData)
            } else {
                // 正常数据类型
                val roData = jsonObject["ro"]
                // Non-enabled mode: a missing ro gives a null Ro instead of an error.
                val ro =
                    roData?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                val dataData = jsonObject["data"]
                // A missing data field gives null. A data field that fails to decode is logged
                // with the URL path and also becomes null, so the response still succeeds.
                val parseData: EmptyData? = dataData?.let {
                    try {
                        // Data非必选字段
                        JsonUtils.json.decodeFromJsonElement(
                            EmptyData.serializer().nullable,
                            it
                        ) as EmptyData?
                    } catch (data_e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $data_e - ${jsonObject["data"]}")
                        null
                    }
                }
                RespData(ro, parseData)
            }

            HSNetwork.responseChain(parseResp)

            return Either.Right(parseResp)
        } catch (e: Exception) {
            // Exceptions from parsing, from decoding ro, or from responseChain all end here and
            // become Left(HttpError.Unknown) carrying the exception.
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    })
}
