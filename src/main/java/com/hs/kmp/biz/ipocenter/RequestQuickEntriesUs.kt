/*
 * Performs a raw request through Requests.requestOriginal and decodes the body into a RespData
 * holding a list of IPOQuickEntryBean. It returns Either.Left for transport errors, for a body
 * that is not a JSON object and for any parse exception. params.enabled chooses between a strict
 * decode and a lenient one.
 */
package com.hs.kmp.biz.ipocenter

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.ipocenter.bean.IPOQuickEntryBean
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/** 快捷入口统一请求包装 */
suspend fun requestQuickEntriesUs(params: ApiParams): Either<HttpError, RespData<List<IPOQuickEntryBean>>> {
    val responseResult = Requests.requestOriginal(params)
    // Transport failures are passed back unchanged, before any parsing.
    if (responseResult is Either.Left) {
        return Either.Left(responseResult.value)
    }

    val originalResponseRaw =  when (responseResult) {
        is Either.Right -> responseResult.value
        is Either.Left -> "{}"
    }

    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $originalResponseRaw")
        val element: JsonElement = JsonUtils.json.parseToJsonElement(originalResponseRaw)
        // A body that parses but is an array or a primitive is rejected as an unknown error.
        if (element !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val newJsonObject = Requests.fixResponseBody(element)
        // In the strict branch a missing ro returns Left, and a failed decode of ro or data throws
        // into the outer catch, which also returns Left.
        val finalRespData = if (params.enabled) {
            val roJson = newJsonObject["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJson)
            val data = newJsonObject["data"]?.let { JsonUtils.json.decodeFromJsonElement<List<IPOQuickEntryBean>?>(it) }
            RespData(ro = ro, data = data)
        } else {
            // In the lenient branch ro may be null, and a data field that fails to decode is
            // logged and left null, so the result is still Right.
            val ro = newJsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
            val data = newJsonObject["data"]?.let { dJson ->
                try {
                    JsonUtils.json.decodeFromJsonElement<List<IPOQuickEntryBean>?>(dJson)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): ${e} - ${newJsonObject["data"]}")
                    null
                }
            }
            RespData(ro = ro, data = data)
        }
        // Called only for a decoded response; an exception thrown here is caught below and
        // returned as Left instead of Right.
        HSNetwork.responseChain(finalRespData)
        Either.Right(finalRespData)
    } catch (e: Exception) {
        HSKLog.e(
            "==HSRQUEST==",
            "响应解析错误: ${e}}",
        )
        Either.Left(HttpError.Unknown(e))
    }
}
