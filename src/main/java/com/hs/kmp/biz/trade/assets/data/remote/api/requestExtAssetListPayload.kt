/*
 * Sends the asset-list request and turns the raw response string into RespData holding an asset
 * map. A transport error passes through as Left, and a body that is not a JSON object, or any
 * parse exception, becomes HttpError.Unknown. The params' enabled flag picks the layout. When it
 * is true, "ro" must exist and the whole object is decoded as the map. Otherwise "ro" and "data"
 * are each optional.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.ExtAssetInfoDto
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun Requests.requestExtAssetListPayload(
    params: ApiParams
): Either<HttpError, RespData<HashMap<String, ExtAssetInfoDto>>> {
    val result = requestOriginal(params)
    // After this return only the Right case remains, so the string read below is the response
    // body.
    if (result is Either.Left) return Either.Left(result.value)
    val responseJson =
        when (result) {
            is Either.Right -> result.value
            is Either.Left -> "{}"
        } as String
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $responseJson")
        val json = JsonUtils.json.parseToJsonElement(responseJson)
        if (json is JsonObject) {
            val jsonObject = fixResponseBody(json)
            val rt: RespData<HashMap<String, ExtAssetInfoDto>> =
                if (params.enabled) {
                    // "ro" is required here and the asset map is read from the whole body
                    val roElement =
                        jsonObject["ro"]
                            ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    // A malformed "ro" throws here and ends in the outer catch as
                    // HttpError.Unknown.
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    val data =
                        JsonUtils.json.decodeFromJsonElement<HashMap<String, ExtAssetInfoDto>?>(jsonObject)
                    RespData<HashMap<String, ExtAssetInfoDto>>(ro, data)
                } else {
                    val ro =
                        jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    // A bad "data" value is logged and left null, so the call still returns Right
                    // with whatever "ro" was decoded.
                    val data =
                        jsonObject["data"]?.let {
                            try {
                                JsonUtils.json.decodeFromJsonElement<HashMap<String, ExtAssetInfoDto>?>(it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}"
                                )
                                null
                            }
                        }
                    RespData<HashMap<String, ExtAssetInfoDto>>(ro, data)
                }

            // The parsed result goes through HSNetwork.responseChain before it is returned as
            // Right.
            HSNetwork.responseChain(rt)
            Either.Right(rt)
        } else {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
    } catch (error: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $error}")
        Either.Left(HttpError.Unknown(error))
    }
}
