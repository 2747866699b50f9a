/*
 * Fetches a raw response, parses it as a JSON object and builds a RespData of SearchClassBean,
 * returning request and parse failures as Left. With params.enabled the whole fixed body is
 * decoded as the bean and "ro" is required; otherwise "ro" and "data" are both optional and a bad
 * "data" becomes null. A successful result passes through HSNetwork.responseChain before being
 * returned as Right.
 */
package com.hs.kmp.bizsearch.repository

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchClassBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun requestSearchClass(
    params: ApiParams
): Either<HttpError, RespData<SearchClassBean?>> =
    Requests.requestOriginal(params).onLeft { error ->
        return Either.Left(error)
    }.getOrElse { "{}" }.let { response ->

        try {
            HSKLog.i("==HSRQUEST==", "响应数据: $response")
            val jsonObject = JsonUtils.json.parseToJsonElement(response)

            // Valid JSON arrays or primitives are rejected here, not only malformed text.
            if (jsonObject !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }

            val bodyResult = Requests.fixResponseBody(jsonObject)

            val finalRespData: RespData<SearchClassBean?> = if (params.enabled) {
                val roElement =
                    bodyResult["ro"]
                        ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))

                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                // The bean is decoded from the whole body, not from a "data" field.
                val data = JsonUtils.json.decodeFromJsonElement<SearchClassBean?>(bodyResult)

                RespData(ro, data)
            } else {
                val ro = bodyResult["ro"]?.let { element ->
                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(element)
                }
                val data = bodyResult["data"]?.let { element ->
                    try {
                        JsonUtils.json.decodeFromJsonElement<SearchClassBean?>(element)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${bodyResult["data"]}")
                        null
                    }
                }
                RespData(ro, data)
            }

            HSNetwork.responseChain(finalRespData)
            Either.Right(finalRespData)
        } catch (e: Exception) {
            // Any other throw above, such as a bad "ro" decode, becomes HttpError.Unknown.
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
