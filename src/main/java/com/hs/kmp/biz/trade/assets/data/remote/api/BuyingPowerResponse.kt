/*
 * Sends the raw request and parses its JSON body into RespData<UnitedBuyPowerDto?> by hand.
 * Transport errors pass through as Left, and any parse failure becomes Left(HttpError.Unknown).
 * The body is normalised by Requests.fixResponseBody and read in one of two layouts chosen by
 * params.enabled; the result goes to HSNetwork.responseChain before it returns as Right.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.Either.Right

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.UnitedBuyPowerDto

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 自定义响应处理，将响应解析为 RespData<UnitedBuyPowerDto?>。
 */
suspend fun buyingPowerResponse(params: ApiParams): Either<HttpError, RespData<UnitedBuyPowerDto?>> {
    val result = Requests.requestOriginal(params)

    return when {
        result is Right -> {
            try {
                val content = result.value
                val tag = "==HSRQUEST=="
                HSKLog.i(tag, "响应数据: $content")

                val rootElement = JsonUtils.json.parseToJsonElement(content)
                // The code below reads fields such as "ro" by key, so a root that is not an
                // object, such as a bare array, is rejected here.
                if (rootElement !is JsonObject) {
                    HSKLog.e(tag, "响应解析错误")
                    return Left(HttpError.Unknown(Exception("response 异常")))
                }
                val reposeMap = Requests.fixResponseBody(rootElement)

                // When enabled, "ro" is required and the whole map, not a "data" field, is decoded
                // as UnitedBuyPowerDto; a body without "ro" returns Left.
                val data = if (params.enabled) {
                    // 整个响应体作为数据解析。
                    val roElement = reposeMap["ro"]
                        ?: return Left(HttpError.Unknown(Exception("response 异常")))
                    RespData<UnitedBuyPowerDto?>(
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement),
                        JsonUtils.json.decodeFromJsonElement<UnitedBuyPowerDto?>(reposeMap),
                    )
                } else {
                    // Otherwise both parts are optional: a missing "ro" or "data" gives null, and
                    // a "data" that fails to decode is logged and becomes null while the result
                    // stays Right.
                    RespData<UnitedBuyPowerDto?>(
                        reposeMap["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) },
                        // data 字段存在时解析 data 字段数据
                        try {
                            reposeMap["data"]?.let { JsonUtils.json.decodeFromJsonElement<UnitedBuyPowerDto?>(it) }
                        } catch (e: Exception) {
                            HSKLog.e(tag, "Data解析错误(${params.urlPath}): $e - ${reposeMap["data"]}")
                            null
                        },
                    )
                }

                HSNetwork.responseChain<RespData<UnitedBuyPowerDto?>>(data)
                Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Left(HttpError.Unknown(e))
            }
        }

        // 错误
        else -> Left((result as Left<HttpError>).value)
    }
}
