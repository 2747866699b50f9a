/*
 * Runs a request through Requests.requestOriginal and decodes the raw response string into a
 * RespData holding a map of MainAssetInfoDto. Failures come back as Either.Left instead of being
 * thrown. A transport error passes through unchanged. Otherwise the body must parse to a JSON
 * object, Requests.fixResponseBody adjusts it, and p.enabled chooses between two layouts. Any
 * exception raised along the way is caught and wrapped in HttpError.Unknown.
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
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MainAssetInfoDto
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend inline fun requestMainAssetListSuspendRequest2(p: ApiParams): Either<HttpError, RespData<HashMap<String, MainAssetInfoDto>>> {
    return try {
        // Because this function is inline, the return in the Left branch exits the whole function
        // with the transport error, skipping the logging and parsing below.
        val respStr = when (val result = Requests.requestOriginal(p)) {
            is Either.Left -> return Either.Left(result.value)
            is Either.Right -> result.value
        }

        HSKLog.i("==HSRQUEST==", "响应数据: $respStr")

        val element = JsonUtils.json.parseToJsonElement(respStr)
        if (element !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }

        val temp = Requests.fixResponseBody(element)
        val result: RespData<HashMap<String, MainAssetInfoDto>> =
            if (p.enabled) {
                // 整个响应体即为数据，ro 必须存在
                val roElement = temp["ro"]
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                RespData(
                    ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement),
                    data = JsonUtils.json.decodeFromJsonElement<HashMap<String, MainAssetInfoDto>?>(temp)
                )
            } else {
                // Here both ro and data are optional. A data decode failure is logged and becomes
                // null data rather than an error, but an ro decode failure still reaches the outer
                // catch.
                RespData(
                    ro = temp["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    },
                    data = temp["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement<HashMap<String, MainAssetInfoDto>?>(it)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${p.urlPath}): $e - ${temp["data"]}"
                            )
                            null
                        }
                    }
                )
            }

        // responseChain is handed the result before it is returned as Right.
        HSNetwork.responseChain(result)
        Either.Right(result)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
