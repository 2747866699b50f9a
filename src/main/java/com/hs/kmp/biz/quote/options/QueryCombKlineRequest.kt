/*
 * Sends a request through Requests.requestOriginal and turns the raw text into either an HttpError
 * or a RespData of OptionCombKlineResp. A transport error passes straight through as Left. The
 * text must parse to a JSON object, which fixResponseBody adjusts before decoding. The result then
 * goes through HSNetwork.responseChain and returns as Right, and any exception raised while
 * parsing becomes HttpError.Unknown.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombKlineResp
import kotlinx.serialization.json.JsonObject

internal suspend fun queryCombKlineRequest(params: ApiParams): Either<HttpError, RespData<OptionCombKlineResp>> {
    val either = Requests.requestOriginal(params)
    if (either is Either.Left) return Either.Left(either.value)
    val responseText = either.getOrElse { "{}" }
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: ${responseText}")
        val respJson = JsonUtils.json.parseToJsonElement(responseText)
        if (respJson !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val resp = Requests.fixResponseBody(respJson)
        // When enabled, ro is required and the whole body decodes as OptionCombKlineResp, so a
        // decode failure reaches the outer catch. Otherwise, ro and data are both optional, and a
        // bad data field is logged and becomes null.
        val data = if (params.enabled) {
            //  解析响应状态
            val roElement = resp["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
            //  解析响应数据
            RespData(ro, JsonUtils.json.decodeFromJsonElement(OptionCombKlineResp.serializer(), resp))
        } else {
            val ro = resp["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
            val data = resp["data"]?.let {
                try {
                    JsonUtils.json.decodeFromJsonElement(OptionCombKlineResp.serializer(), it)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): ${e} - ${resp["data"]}")
                    null
                }
            }
            RespData(ro, data)
        }
        HSNetwork.responseChain(data)
        return Either.Right(data)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: ${e}}")
        return Either.Left(HttpError.Unknown(e))
    }
}
