/*
 * Sends a raw network request and turns the JSON text into a RespData holding the ro block and a
 * sheet-list bean. A transport error is passed on unchanged. A body that is not a JSON object, or
 * any exception while parsing, becomes HttpError.Unknown. A successful result goes to
 * HSNetwork.responseChain before it is returned as Either.Right.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun requestBalanceSheetList(params: ApiParams): Either<HttpError, RespData<SheetListDataBean>> {
    val networkResult = Requests.requestOriginal(params = params)
    // A Left from the transport returns at once, so nothing is logged or parsed.
    val respStr = when (networkResult) {
        is Either.Left -> return Either.Left(networkResult.value)
        is Either.Right -> networkResult.value
    }
    try {
        HSKLog.i(tag = "==HSRQUEST==", message = "响应数据: $respStr")
        val jsonElement = JsonUtils.json.parseToJsonElement(respStr)
        if (jsonElement !is JsonObject) {
            HSKLog.e(tag = "==HSRQUEST==", message = "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val originalResult: JsonObject = Requests.fixResponseBody(original = jsonElement)
        // When params.enabled is set, ro must be present. The bean is decoded from the whole
        // top-level object, not from a data field, and any decode error goes to the outer catch.
        val respData = if (params.enabled) {
            val rawRoElement = originalResult["ro"]
                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(rawRoElement)
            val data = JsonUtils.json.decodeFromJsonElement<SheetListDataBean?>(originalResult)
            RespData(ro = ro, data = data)
        } else {
            // In this branch a missing ro stays null. A data field that fails to decode is logged
            // and becomes null, and the request does not fail.
            val ro = originalResult["ro"]?.let {
                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
            }
            val dataJsonElement = originalResult["data"]
            val data = dataJsonElement?.let {
                try {
                    JsonUtils.json.decodeFromJsonElement<SheetListDataBean?>(it)
                } catch (e: Exception) {
                    null.also {
                        HSKLog.e(
                            tag = "==HSRQUEST==",
                            message = "Data解析错误(${params.urlPath}): $e - ${originalResult["data"]}"
                        )
                    }
                }
            }
            RespData(ro = ro, data = data)
        }
        HSNetwork.responseChain(data = respData)
        return Either.Right(respData)
    } catch (e: Exception) {
        HSKLog.e(tag = "==HSRQUEST==", message = "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
