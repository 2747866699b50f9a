/*
 * Fetches the raw crypto-relation response body through Requests.requestOriginal and decodes it
 * into a RespData holding a list of StockParam, returning any request error or parse exception as
 * Either.Left. Decoding is strict when params.enabled is true and lenient otherwise, and a decoded
 * result passes through HSNetwork.responseChain before being returned.
 */
package com.dordevo.quotes.ui.detail.center

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.model.StockParam
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun queryCryptoRelationRequest(params: ApiParams): Either<HttpError, RespData<List<StockParam>?>> {
    // A Left from the request is returned as is, and each return inside the lambdas exits the
    // whole function because fold is inline.
    Requests.requestOriginal(params).fold(
        ifLeft = { return Either.Left(it) },
        ifRight = { responseBody ->
            // 解析原始响应数据
            return try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseBody")
                val responseElement = JsonUtils.json.parseToJsonElement(responseBody)

                // A body that parses to an array or primitive is rejected here, so fixResponseBody
                // is only handed a JsonObject.
                if (responseElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val repairedJsonObject = Requests.fixResponseBody(responseElement)

                // When enabled, a missing ro yields Left and a bad data field throws into the
                // outer catch; otherwise ro may be null and a bad data field is logged and becomes
                // null.
                val responseData = if (params.enabled) {
                    // 直接解析响应
                    val roElement = repairedJsonObject["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)

                    val data = repairedJsonObject["data"]?.let { JsonUtils.json.decodeFromJsonElement<List<StockParam>?>(it) }
                    RespData(ro, data)
                } else {
                    // 解析响应
                    val ro = repairedJsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    val data: List<StockParam>? = repairedJsonObject["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement<List<StockParam>?>(it)
                        } catch (t: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $t - ${repairedJsonObject["data"]}"
                            )
                            null
                        }
                    }
                    RespData(ro, data)
                }

                // 执行最终回调链
                HSNetwork.responseChain(responseData)
                // responseChain runs before Right is returned, so it sees the decoded response
                // before the caller does.
                Either.Right(responseData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    )
}
