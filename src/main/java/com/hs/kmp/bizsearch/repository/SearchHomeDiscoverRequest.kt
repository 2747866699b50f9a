/*
 * Sends a discover request and parses the raw response text itself, returning an HttpError on the
 * left or a RespData on the right. The text must parse to a JSON object, which fixResponseBody
 * then adjusts. With params.enabled set, "ro" is required and the whole object is decoded as the
 * data. Otherwise "ro" and "data" are each optional, and a "data" that fails to decode is logged
 * and becomes null. Any other exception becomes HttpError.Unknown.
 */
package com.hs.kmp.bizsearch.repository

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchDiscoverBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

public suspend fun searchHomeDiscoverRequest(params: ApiParams): Either<HttpError, RespData<SearchDiscoverBean>> {
    //请求网络数据
    val respData = Requests.requestOriginal(params).getOrElse {
        // A transport failure is returned unchanged, before any parsing.
        return Either.Left(it)
    }

    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $respData")
        val element = JsonUtils.json.parseToJsonElement(respData)
        // A top-level array or primitive is rejected here.
        if (element !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            val error = HttpError.Unknown(Exception("response 异常"))
            return Either.Left(error)
        }

        val effectJson = Requests.fixResponseBody(element)
        val respData = if (params.enabled) {
            // "ro" 必须存在，整个响应体作为数据解析
            val roElement = effectJson["ro"] ?: run {
                val error = HttpError.Unknown(Exception("response 异常"))
                return Either.Left(error)
            }
            val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
            // Decodes the full object rather than a "data" field, so the bean's fields sit beside
            // "ro".
            val data = JsonUtils.json.decodeFromJsonElement<SearchDiscoverBean?>(effectJson)
            RespData(ro, data)
        } else {
            val ro = effectJson["ro"]?.let {
                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
            }

            val data = effectJson["data"]?.let {
                try {
                    JsonUtils.json.decodeFromJsonElement<SearchDiscoverBean?>(it)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${effectJson["data"]}")
                    null
                }
            }
            RespData(ro, data)
        }

        HSNetwork.responseChain(respData)
        return Either.Right(respData)

    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        val error = HttpError.Unknown(e)
        return Either.Left(error)
    }
}
