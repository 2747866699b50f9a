/*
 * Sends a raw request and parses the body into a RespData holding an option chain list, returning
 * transport and parsing errors as Either.Left. After the body is parsed into a JSON object and
 * passed through Requests.fixResponseBody, params.enabled chooses the decoding path. The parsed
 * result is handed to HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.biz.quote.option

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 请求期权链数据并解析响应
 */
suspend fun requestOptionChainResponse(params: ApiParams): Either<HttpError, RespData<List<OptionChainItem>>> {
    val either = Requests.requestOriginal(params)
    // Transport errors are passed on unchanged, so the when below only meets the Right case.
    if (either is Either.Left) {
        return Either.Left(either.value)
    }
    val body = when (either) {
        is Either.Right -> either.value
        is Either.Left -> "{}"
    }
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $body")

        val json = JsonUtils.json
        val jsonElement = json.parseToJsonElement(body)

        // A body that is valid JSON but is an array or a primitive is rejected here.
        if (jsonElement !is JsonObject) {
            HSKLog.error("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }

        val jsonObject = Requests.fixResponseBody(jsonElement)

        // In the enabled branch, ro is mandatory and a data decode error propagates to the outer
        // catch. In the other branch, both fields are optional and a bad data field only becomes
        // null.
        val respData = if (params.enabled) {
            // 整个响应体直接反序列化为数据
            val roObject = jsonObject["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))

            val ro = json.decodeFromJsonElement(RespData.Ro.serializer(), roObject)
            // The list is decoded from the whole fixed response object, not from its data field.
            val data = json.decodeFromJsonElement(ListSerializer(OptionChainItem.serializer()).nullable, jsonObject)

            val result = RespData<List<OptionChainItem>>(
                ro = ro,
                data = data
            )
            result
        } else {
            val roObject = jsonObject["ro"]
            val ro = roObject?.let {
                json.decodeFromJsonElement(RespData.Ro.serializer(), it)
            }

            val dataObject = jsonObject["data"]
            val data = dataObject?.let {
                try {
                    json.decodeFromJsonElement(ListSerializer(OptionChainItem.serializer()).nullable, it)
                } catch (e: Exception) {
                    HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}")
                    null  // 解析失败返回null，不影响整体解析
                }
            }

            val result = RespData<List<OptionChainItem>>(
                ro = ro,
                data = data
            )
            result
        }
        HSNetwork.responseChain(respData)

        return Either.Right(respData)
    } catch (e: Exception) {
        HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
