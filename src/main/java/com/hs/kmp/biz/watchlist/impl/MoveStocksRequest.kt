/*
 * Fetches the raw move-stocks response, parses it into a JSON object, normalizes it with
 * Requests.fixResponseBody and decodes it into RespData<EmptyData>, returning network and parsing
 * failures as Either.Left. The params.enabled flag selects the decoding layout: when set, the
 * whole object is decoded as the data; otherwise only its "data" field is.
 */
package com.hs.kmp.biz.watchlist.impl

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * @describe 移动股票请求实现：请求原始响应并解析为 RespData
 *
 */
suspend fun moveStocksRequest(params: ApiParams): Either<HttpError, RespData<EmptyData>> {

    val originalResult = Requests.requestOriginal(params)

    // A network error from the raw request is passed through unchanged.
    when (originalResult) {
        is Either.Left -> return Either.Left(originalResult.value)
        is Either.Right -> {
            val originalJson = originalResult.value

            try {
                val json = JsonUtils.json
                HSKLog.i("==HSRQUEST==", "响应数据: $originalJson")

                // A body that parses but is not a JSON object, such as a bare array, is rejected
                // before any decoding.
                val jsonElement = json.parseToJsonElement(originalJson) as? JsonObject
                    ?: run {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }

                val fixedJson = Requests.fixResponseBody(jsonElement)

                val data: RespData<EmptyData> = when {
                    params.enabled -> {
                        // In this layout "ro" is required, so its absence is an error rather than
                        // a null ro.
                        val roElement = fixedJson["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val ro = json.decodeFromJsonElement<RespData.Ro>(roElement)
                        // The entire fixed object, not a nested field, is decoded as the data
                        // here.
                        val data = json.decodeFromJsonElement<EmptyData?>(fixedJson)
                        RespData(ro = ro, data = data)
                    }

                    else -> {
                        // Here ro and data are both optional and missing fields give null; an ro
                        // decode error still reaches the outer catch.
                        val ro = fixedJson["ro"]?.let {
                            json.decodeFromJsonElement<RespData.Ro>(it)
                        }

                        val data = fixedJson["data"]?.let {
                            // Only a data decode failure is swallowed: it is logged with the URL
                            // path and raw field, and data becomes null.
                            try {
                                json.decodeFromJsonElement<EmptyData?>(it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${fixedJson["data"]}"
                                )
                                null
                            }
                        }

                        RespData<EmptyData>(ro = ro, data = data)
                    }
                }

                // Every successfully built response passes through the response chain before being
                // returned.
                HSNetwork.responseChain(data)

                return Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                return Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
