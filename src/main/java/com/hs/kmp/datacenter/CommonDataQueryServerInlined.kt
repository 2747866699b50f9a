/*
 * Requests params, parses the response body and returns Right with a RespData<T>, or Left with an
 * HttpError. A Left from requestOriginal is returned as it is. Parsing and fixResponseBody come
 * first, then params.enabled picks between decoding the whole object as T, which requires "ro",
 * and decoding "data" alone with "ro" optional. HSNetwork.responseChain receives the result before
 * it is returned.
 */
package com.hs.kmp.datacenter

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

class CommonDataQueryServerInlined(@PublishedApi internal val params: ApiParams) {

    suspend inline operator fun <reified T : Any?> invoke(): Either<HttpError, RespData<T>> {
        val nonCachedResponse = Requests.requestOriginal(params)
        if (nonCachedResponse is Either.Left) {
            return Either.Left(nonCachedResponse.value)
        }
        val body = nonCachedResponse.getOrElse { "{}" }
        return try {
            HSKLog.i("==HSRQUEST==", "响应数据: $body")
            val element = JsonUtils.json.parseToJsonElement(body)
            // Arrays and primitives are rejected here with HttpError.Unknown.
            if (element !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val jsonObject = Requests.fixResponseBody(element)
            // Example with enabled true: {"ro":{...},"id":5} decodes the whole object, "ro"
            // included, as T; without "ro" the call returns Left.
            val requestData: RespData<T> = if (params.enabled) {
                // The whole body is decoded as the data; "ro" is required here
                val roElement = jsonObject["ro"]
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                RespData(ro, JsonUtils.json.decodeFromJsonElement<T>(jsonObject))
            } else {
                val ro = jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                val dataElement = jsonObject["data"]
                val data: T? = if (dataElement != null) {
                    try {
                        // A failure here is logged with params.urlPath and the raw element and
                        // leaves data null, keeping the result Right.
                        JsonUtils.json.decodeFromJsonElement<T>(dataElement)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}")
                        null
                    }
                } else {
                    null
                }
                RespData(ro, data)
            }
            HSNetwork.responseChain(requestData)
            Either.Right(requestData)
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
}
