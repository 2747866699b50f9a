/*
 * Fetches the raw response for the given params and decodes its "ro" status and "data" list into a
 * RespData of OptionRankBean items. The raw body is parsed into a JSON element, normalized by
 * Requests.fixResponseBody, and then decoded strictly or leniently according to params.enabled. A
 * successful decode is passed to HSNetwork.responseChain before being returned as Right. Request
 * errors, non-object bodies and decode errors end as Left.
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
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 获取RankListByKey数据
 */
suspend inline fun fetchRankListByKey(params: ApiParams): Either<HttpError, RespData<List<OptionRankBean>>> {
    val respResult = Requests.requestOriginal(params)
    // A failed request is forwarded as Left as it stands, so no parsing or logging of a body
    // happens.
    if (respResult is Either.Left) {
        return Either.Left(respResult.value)
    }
    // Left has already returned above, so this yields the raw body text.
    val respRaw = respResult.getOrElse { "{}" }
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $respRaw")
        val jsonElement = JsonUtils.json.parseToJsonElement(respRaw)
        if (jsonElement is JsonObject) {
            val jsonObject = Requests.fixResponseBody(jsonElement)
            // Strict mode: a missing "ro" is an error. The list is decoded from the "data"
            // field of the fixed object, and a decode failure becomes Left.
            val respData = if (params.enabled) {
                // The elvis return leaves the whole function, so a missing "ro" skips
                // responseChain.
                val jsonObj = jsonObject["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val ro: RespData.Ro = JsonUtils.json.decodeFromJsonElement(jsonObj)
                // getValue throws when "data" is absent; the outer catch turns that into Left.
                val data: List<OptionRankBean> = JsonUtils.json.decodeFromJsonElement(jsonObject.getValue("data"))
                RespData(ro, data)
            } else {
                // Lenient mode: an absent "ro" stays null, but a malformed one still throws and
                // ends in the outer catch as Left.
                val ro: RespData.Ro? = jsonObject["ro"]?.let {
                    JsonUtils.json.decodeFromJsonElement(it)
                }
                // Only "data" errors are absorbed here: they are logged and give a null list, so
                // the result is still Right.
                val data: List<OptionRankBean>? = jsonObject["data"]?.let {
                    try {
                        JsonUtils.json.decodeFromJsonElement<List<OptionRankBean>>(it)
                    } catch (e: Exception) {
                        HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}")
                        null
                    }
                }
                RespData(ro, data)
            }
            // responseChain sees the decoded data in both strict and lenient modes, before the
            // caller does.
            HSNetwork.responseChain(respData)
            Either.Right(respData)
        } else {
            HSKLog.error("==HSRQUEST==", "响应解析错误")
            Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
    } catch (e: Exception) {
        HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
