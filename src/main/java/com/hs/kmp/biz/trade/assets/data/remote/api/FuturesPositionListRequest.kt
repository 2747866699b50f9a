/*
 * Sends a raw request, then parses the response text into a RespData holding the futures position
 * list. Transport errors are returned unchanged. Text that is not a JSON object, or any exception
 * thrown while parsing, becomes HttpError.Unknown. The body is normalized by
 * Requests.fixResponseBody, decoded in one of two shapes depending on params.enabled, and passed
 * to HSNetwork.responseChain before being returned as Right.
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
import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.FuturesPositionListDto
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 请求并解析期货持仓列表响应。
 */
internal suspend fun suspendFuturesPositionListRequest(
    params: ApiParams,
): Either<HttpError, RespData<FuturesPositionListDto>> =
    when (val respEither = Requests.requestOriginal(params)) {
        is Either.Left -> respEither
        is Either.Right -> {
            val respStr = respEither.value
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $respStr")
                val jsonObject =
                    JsonUtils.json.parseToJsonElement(string = respStr) as? JsonObject
                if (jsonObject == null) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    Either.Left(HttpError.Unknown(Exception("response 异常")))
                } else {
                    val fixedJsonObject = Requests.fixResponseBody(jsonObject)
                    // When params.enabled is set, a missing ro field fails the whole call. The
                    // position list is then decoded from the whole top-level object, not from a
                    // data field.
                    val respData = if (params.enabled) {
                        val roJson = fixedJsonObject["ro"]
                            ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        RespData(
                            ro = JsonUtils.json.decodeFromJsonElement(
                                RespData.Ro.serializer(),
                                roJson,
                            ),
                            data = JsonUtils.json.decodeFromJsonElement(
                                FuturesPositionListDto.serializer().nullable,
                                fixedJsonObject,
                            ),
                        )
                    } else {
                        // In this branch ro and data are both optional. A failure decoding data
                        // alone is logged and yields null, while a failure decoding ro reaches the
                        // outer catch.
                        val ro = fixedJsonObject["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                        }

                        val data = fixedJsonObject["data"]?.let {
                            try {
                                JsonUtils.json.decodeFromJsonElement(
                                    FuturesPositionListDto.serializer().nullable,
                                    it,
                                )
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${fixedJsonObject["data"]}",
                                )
                                null
                            }
                        }
                        RespData(ro = ro, data = data)
                    }
                    // Every response that parses without an exception reaches responseChain,
                    // including ones whose ro or data is null.
                    HSNetwork.responseChain(respData)
                    Either.Right(respData)
                }
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
