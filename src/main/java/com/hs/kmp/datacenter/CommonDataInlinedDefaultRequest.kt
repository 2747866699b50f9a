/*
 * Runs the request described by params, parses the body as a JSON object and builds a RespData<T>,
 * returning it as Right or an HttpError as Left. A transport error from requestOriginal passes
 * through unchanged. The object goes through Requests.fixResponseBody before decoding. With
 * params.enabled the whole object is decoded as T and "ro" is required; otherwise "ro" is optional
 * and only "data" is decoded.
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

class CommonDataInlinedDefaultRequest(@PublishedApi internal val params: ApiParams) {

    suspend inline operator fun <reified T : Any?> invoke(): Either<HttpError, RespData<T>> {
        val nonCachedResponse = Requests.requestOriginal(params)
        if (nonCachedResponse is Either.Left) {
            return Either.Left(nonCachedResponse.value)
        }
        val body = nonCachedResponse.getOrElse { "{}" }
        return try {
            HSKLog.i("==HSRQUEST==", "响应数据: $body")
            val element = JsonUtils.json.parseToJsonElement(body)
            // A body such as [] parses but is not an object, so it becomes Left without throwing.
            if (element !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val jsonObject = Requests.fixResponseBody(element)
            // Example with enabled false: {"ro":{...},"data":[1,2]} and T = List<Int> gives
            // RespData(ro, [1,2]); the same body without "data" gives RespData(ro, null).
            val requestData: RespData<T> = if (params.enabled) {
                // The whole body is decoded as the data; "ro" is required here
                val roElement = jsonObject["ro"]
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                RespData(ro, JsonUtils.json.decodeFromJsonElement<T>(jsonObject))
            } else {
                val ro = jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                val dataElement = jsonObject["data"]
                val individualData: T? = if (dataElement != null) {
                    try {
                        // A bad "data" only nulls the data and is logged; the result stays Right.
                        JsonUtils.json.decodeFromJsonElement<T>(dataElement)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}")
                        null
                    }
                } else {
                    null
                }
                RespData(ro, individualData)
            }
            // responseChain sees every built result before Right is returned.
            HSNetwork.responseChain(requestData)
            Either.Right(requestData)
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
}
