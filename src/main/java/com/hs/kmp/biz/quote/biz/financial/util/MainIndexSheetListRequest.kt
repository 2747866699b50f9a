/*
 * Sends a sheet-list request and turns the raw text body into an Either that holds either an
 * HttpError or a RespData of SheetListDataBean. The body is logged, parsed as JSON and passed
 * through Requests.fixResponseBody. It is then decoded in one of two ways, depending on
 * params.enabled. The built RespData goes to HSNetwork.responseChain before it is returned as
 * Right. Transport failures pass through unchanged, while non-object JSON and any exception thrown
 * during parsing become HttpError.Unknown.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

suspend fun sendSheetListRequest(
    params: ApiParams,
): Either<HttpError, RespData<SheetListDataBean?>> {
    val originResponse = Requests.requestOriginal(params)
    // A Left from the transport returns at once, so the code below only handles a successful body.
    originResponse.onLeft { return it.left() }
    val httpResult = originResponse.getOrElse { "{}" }
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $httpResult")

        val jsonElement = JsonUtils.json.parseToJsonElement(httpResult)
        // A top-level JSON array or primitive is rejected here because the code below reads the
        // body by key.
        if (jsonElement !is JsonObject) {//返回数据类型异常（作为保护）
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return HttpError.Unknown(Exception("response 异常")).left()
        }
        val handleElem = Requests.fixResponseBody(jsonElement)
        // When enabled, a missing ro key is an error, and the whole body, not a data field, is
        // decoded as the sheet list; a decode failure there reaches the outer catch.
        val respData = if (params.enabled) {

            handleElem["ro"]
                ?.let { roElem ->
                    val ro = JsonUtils.json.decodeFromJsonElement(
                        RespData.Ro.serializer(),
                        roElem
                    )
                    val sheetList = JsonUtils.json.decodeFromJsonElement(
                        SheetListDataBean.serializer().nullable,
                        handleElem
                    )
                    RespData(ro, sheetList)

                }
                ?: return HttpError.Unknown(Exception("response 异常")).left()
        } else {
            // ro
            val ro = handleElem["ro"]
                ?.let { roElem ->
                    JsonUtils.json.decodeFromJsonElement(
                        RespData.Ro.serializer(),
                        roElem
                    )
                }
            // Otherwise ro and data are both optional: a data field that fails to decode is logged
            // and becomes null instead of failing the request.
            val sheetList = handleElem["data"]?.let { dataElem ->
                try {
                    JsonUtils.json.decodeFromJsonElement(
                        SheetListDataBean.serializer().nullable,
                        dataElem
                    )
                } catch (e: Exception) {
                    HSKLog.e(
                        "==HSRQUEST==",
                        "Data解析错误(${params.urlPath}): $e - " + handleElem["data"]
                    )
                    null
                }
            }
            RespData(ro, sheetList)
        }
        HSNetwork.responseChain(respData)
        return (respData.right()) as Either<HttpError, RespData<SheetListDataBean?>>
    } catch (e1: Exception) {
        // Any exception from parsing, decoding or responseChain ends up here as HttpError.Unknown.
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e1}")
        return HttpError.Unknown(e1).left()
    }
}
