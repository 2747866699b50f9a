/*
 * Runs a request with the given ApiParams and turns the raw response text into a RespData that
 * holds a map from string keys to string lists. The body must parse to a JSON object and is
 * normalized by Requests.fixResponseBody. It is then decoded in one of two ways, depending on
 * params.enabled. Each built result passes through HSNetwork.responseChain before it is returned
 * as Right, and every parse failure becomes HttpError.Unknown on the Left.
 */
package com.hs.kmp.biz.stockconnect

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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

class TradeDayRequest(private val params: ApiParams) {

    suspend operator fun invoke(): Either<HttpError, RespData<Map<String, List<String>>>> {
        // Transport errors from requestOriginal pass through unchanged, and only a successful raw
        // string reaches the parsing block.
        return Requests.requestOriginal(params).flatMap { result ->
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $result")
                val realData: RespData<Map<String, List<String>>>
                val resp = JsonUtils.json.parseToJsonElement(result)
                if (resp !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@flatMap Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val fixRespData = Requests.fixResponseBody(resp)
                // This nullable serializer for a map of string to string list is used only by the
                // branch with optional fields.
                val dtListType = MapSerializer(String.serializer(), ListSerializer(String.serializer())).nullable
                if (params.enabled) {
                    // The whole body is decoded as data; "ro" is mandatory here
                    val roData = fixRespData["ro"]
                        ?: return@flatMap Either.Left(HttpError.Unknown(Exception("response 异常")))
                    // In this branch a failure to decode ro or the body reaches the outer catch
                    // and fails the whole call.
                    realData = RespData(
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roData),
                        JsonUtils.json.decodeFromJsonElement<Map<String, List<String>>?>(fixRespData)
                    )
                } else {
                    // "ro" and "data" are decoded separately, both optional
                    realData = RespData(
                        fixRespData["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) },
                        fixRespData["data"]?.let {
                            try {
                                // For example, data {"A":["x","y"]} decodes to a one-entry map,
                                // while data of any other shape is logged and gives null data
                                // without failing the call.
                                JsonUtils.json.decodeFromJsonElement(dtListType, it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${fixRespData["data"]}"
                                )
                                null
                            }
                        })
                }
                // responseChain sees each built response before the caller does, and if it throws,
                // the result becomes Left.
                HSNetwork.responseChain(realData)
                realData.right()
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                HttpError.Unknown(e).left()
            }
        }
    }
}
