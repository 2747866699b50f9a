/*
 * Sends a raw request and turns the response text into a sheet-list RespData wrapped in Either.
 * Transport errors pass through as Left. The text must parse to a JsonObject, goes through
 * Requests.fixResponseBody, and is then decoded in one of two ways chosen by params.enabled. The
 * result goes to HSNetwork.responseChain before it is returned as Right.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import arrow.core.Either
import arrow.core.getOrElse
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

/**
 * 获取表单数据
 */
suspend fun requestMainIndexSheet(params: ApiParams): Either<HttpError,
        RespData<SheetListDataBean>> {
    val originEither = Requests.requestOriginal(params)
    if (originEither is Either.Left) return Either.Left(originEither.value)
    // Here the Either is Right, so the "{}" fallback is not reached.
    val rawResult = originEither.getOrElse { "{}" }

    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $rawResult")
        val jsonElement = JsonUtils.json.parseToJsonElement(rawResult)
        // Valid JSON that is an array or a primitive is rejected, because fields are looked up by
        // name.
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val data: JsonObject = Requests.fixResponseBody(jsonElement)
        val respData = if (params.enabled) {
            // 整个响应体解析为数据, "ro" 必须存在
            val roElement = data["ro"]
                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            // In this branch, an error while decoding ro or data reaches the outer catch and fails
            // the whole request.
            val model = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
            RespData(
                ro = model,
                data = JsonUtils.json.decodeFromJsonElement(
                    SheetListDataBean.serializer().nullable,
                    data
                )
            )
        } else {
            val roElement = data["ro"]
            // A missing "ro" leaves ro null, but a malformed one still throws to the outer catch.
            val model = roElement?.let {
                JsonUtils.json.decodeFromJsonElement(
                    RespData.Ro.serializer(),
                    roElement
                )
            }
            // 只解析 "data" 字段, 解析失败时数据为 null
            val dataElement = data["data"]
            var dataBean: SheetListDataBean? = null
            if (dataElement != null) {
                try {
                    dataBean =
                        JsonUtils.json.decodeFromJsonElement(
                            SheetListDataBean.serializer().nullable,
                            dataElement
                        )
                } catch (e: Exception) {
                    // Only the data decode is caught here, so the request still returns Right with
                    // null data.
                    HSKLog.e(
                        "==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${data["data"]}"
                    )
                }
            }
            RespData(ro = model, data = dataBean)
        }
        // responseChain receives each built response before it is returned, including ones with
        // null data.
        HSNetwork.responseChain(respData)
        return Either.Right(respData)
    } catch (e: Exception) {
        // Errors from parsing, decoding or responseChain all end here as HttpError.Unknown.
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
