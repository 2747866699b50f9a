/*
 * Fetches a raw response and turns it into an `Either` of transport or parse error versus a
 * `RespData` holding a string list. Transport errors pass through unchanged. The body must be a
 * JSON object, which is normalised by `fixResponseBody`. The list is then decoded from the whole
 * object when `params.enabled` is set, otherwise from its "data" field. Every built result passes
 * through `HSNetwork.responseChain` before being returned.
 */
package com.hs.kmp.biz.quote.market

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun requestQuoteAssetList(params: ApiParams): Either<HttpError, RespData<List<String>>> {
    // The fold uses a non-local return: a Left from the request leaves the function at once, and
    // otherwise `body` is the raw response string.
    val body = Requests.requestOriginal(params).fold(
        ifLeft = {
            return Either.Left(it)
        },
        ifRight = { it },
    )
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $body")
        val json = JsonUtils.json
        // A top-level JSON value that is not an object, such as an array or primitive, is rejected
        // as an Unknown error before any decoding.
        val bodyJsonObj = json.parseToJsonElement(body).let {
            if (it is JsonObject) {
                Requests.fixResponseBody(it)
            } else {
                HSKLog.error("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
        }

        // when set, the whole body is decoded as the data
        val respData: RespData<List<String>> = if (params.enabled) {
            // In this branch "ro" is required, and its absence returns a Left. Decode failures
            // here are not caught locally and reach the outer catch.
            RespData(
                json.decodeFromJsonElement(
                    RespData.Ro.serializer(),
                    bodyJsonObj["ro"]
                        ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                ),
                json.decodeFromJsonElement(
                    ListSerializer(String.serializer()),
                    bodyJsonObj
                )
            )
        } else {
            // Both fields are optional here, and a missing key leaves that part null. A malformed
            // "ro" still throws to the outer catch.
            RespData<List<String>>(
                bodyJsonObj["ro"]?.let {
                    json.decodeFromJsonElement<RespData.Ro>(
                        it
                    )
                },
                bodyJsonObj["data"]?.let {
                    // A "data" value that is not a list of strings is logged with the URL path and
                    // becomes null, so the request still succeeds.
                    try {
                        json.decodeFromJsonElement(ListSerializer(String.serializer()), it)
                    } catch (e: Exception) {
                        HSKLog.error(
                            "==HSRQUEST==",
                            "Data解析错误(${params.urlPath}): $e - ${bodyJsonObj["data"]}",
                        )
                        null
                    }
                },
            )
        }

        // Runs only on the success path, after `respData` is fully built.
        HSNetwork.responseChain(respData)

        return Either.Right(respData)
    } catch (e: Exception) {
        // Any exception from parsing, decoding or the response chain is wrapped as
        // `HttpError.Unknown`.
        HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
