/*
 * Sends a request through Requests.requestOriginal and turns the raw response text into a RespData
 * holding ro and a list of strings from data. Transport errors pass through flatMap unchanged. A
 * non-object body, a missing ro when enabled, or any parse exception becomes HttpError.Unknown on
 * the left. Decoded data goes through HSNetwork.responseChain before it is returned on the right.
 */
package com.hs.kmp.biz.quote.provider.http

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject

suspend fun queryServerPost(
    params: ApiParams
): Either<HttpError, RespData<List<String>?>> {
    return Requests.requestOriginal(params).flatMap { jsonString ->
        try {
            HSKLog.i("==HSRQUEST==", "响应数据: $jsonString")

            val element = JsonUtils.json.parseToJsonElement(jsonString)
            // A top-level array or primitive is rejected here, because fields are looked up by
            // name below.
            if (element !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return@flatMap HttpError.Unknown(Exception("response 异常")).left()
            }
            val jsonObj = Requests.fixResponseBody(element)
            // With isEnabled, a missing ro fails the whole call, and the list is decoded from the
            // data field.
            val respData = if (params.enabled) {
                RespData(
                    jsonObj["ro"]?.let { JsonUtils.decode<RespData.Ro>(it) }
                        ?: return@flatMap HttpError.Unknown(Exception("response 异常")).left(),
                    jsonObj["data"]?.let { JsonUtils.decode<List<String>?>(it) }
                )
            } else {
                // Without enabled, ro may be null, and a bad data field is logged and replaced by
                // null. A bad ro still reaches the outer catch.
                RespData(
                    jsonObj["ro"]?.let { JsonUtils.decode<RespData.Ro>(it) },
                    jsonObj["data"]?.let {
                        try {
                            JsonUtils.decode<List<String>?>(it)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObj["data"]}")
                            null
                        }
                    }
                )
            }
            // If responseChain throws, the outer catch returns a left instead of the decoded data.
            HSNetwork.responseChain(respData)
            respData.right()
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            HttpError.Unknown(e).left()
        }
    }
}
