/*
 * Sends the request for params and turns the JSON body into a RespData<T>, or an HttpError.
 * Transport errors are returned as they came; a body that is not a JSON object, or any exception
 * while decoding, becomes HttpError.Unknown. After fixResponseBody, params.enabled decides the
 * shape: the whole object as T with a mandatory "ro", or an optional "ro" plus a separately
 * decoded "data". Each successful result passes through HSNetwork.responseChain.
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

class CommonDataInlinedRequest(@PublishedApi internal val params: ApiParams) {

    suspend inline operator fun <reified T : Any?> invoke(): Either<HttpError, RespData<T>> {
        val either = Requests.requestOriginal(params)
        if (either is Either.Left) {
            return Either.Left(either.value)
        }
        val body = either.getOrElse { "{}" }
        return try {
            HSKLog.i("==HSRQUEST==", "响应数据: $body")
            val element = JsonUtils.json.parseToJsonElement(body)
            // For example, a body of "ok" or [1] is valid JSON but yields Left here.
            if (element !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val jsonObject = Requests.fixResponseBody(element)
            // When enabled, a missing "ro" returns Left from invoke at once, so responseChain is
            // skipped.
            val data: RespData<T> = if (params.enabled) {
                // The whole body is decoded as the data; "ro" is required here
                val roElement = jsonObject["ro"]
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                RespData(ro, JsonUtils.json.decodeFromJsonElement<T>(jsonObject))
            } else {
                // Here "ro" may be absent and stays null, but a present "ro" that fails to decode
                // throws to the outer catch.
                val ro = jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                val dataElement = jsonObject["data"]
                val value: T? = if (dataElement != null) {
                    try {
                        // Only this decode is guarded locally, so bad "data" gives RespData(ro,
                        // null) instead of Left.
                        JsonUtils.json.decodeFromJsonElement<T>(dataElement)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}")
                        null
                    }
                } else {
                    null
                }
                RespData(ro, value)
            }
            // If responseChain throws, the outer catch turns the result into Left.
            HSNetwork.responseChain(data)
            Either.Right(data)
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
}
