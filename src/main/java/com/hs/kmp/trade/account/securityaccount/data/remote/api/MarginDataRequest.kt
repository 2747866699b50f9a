/*
 * Sends a request and turns the raw response string into a margin-data response, returning
 * transport errors unchanged as a left result. The body is parsed as JSON, normalized by
 * Requests.fixResponseBody, then decoded in one of two shapes chosen by params.enabled. The
 * decoded result is passed to HSNetwork.responseChain before it is returned as a right result, and
 * any exception during parsing becomes HttpError.Unknown.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.MarginDataDto
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 处理融资融券数据请求的网络操作（保证金数据）
 */
suspend fun marginDataRequest(params: ApiParams): Either<HttpError, RespData<List<MarginDataDto>>> =
        when (val origin = Requests.requestOriginal(params)) {
            is Either.Left -> Either.Left(origin.value)
            is Either.Right -> {
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: ${origin.value}")
                    val jsonObj = JsonUtils.json.parseToJsonElement(origin.value)
                    // A body that parses to an array or primitive is rejected here, because the
                    // steps below read fields by key.
                    if (jsonObj !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                    val response = Requests.fixResponseBody(jsonObj)
                    // In this branch ro is required, and a missing ro is an error; the list is
                    // decoded from the whole normalized object rather than from a data field.
                    val responseObj = if (params.enabled) {
                        val ro = response["ro"]
                            ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        RespData(
                            ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro),
                            data = JsonUtils.json.decodeFromJsonElement<List<MarginDataDto>?>(response)
                        )
                    } else {
                        // Here both ro and data are optional, and a data field that fails to
                        // decode is logged and left null instead of failing the request.
                        RespData(
                            ro = response["ro"]
                                ?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) },
                            data = response["data"]?.let {
                                try {
                                    JsonUtils.json.decodeFromJsonElement<List<MarginDataDto>?>(it)
                                } catch (e: Exception) {
                                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${response["data"]}")
                                    null
                                }
                            }
                        )
                    }
                    // Runs only after a successful decode; if it throws, the catch below turns
                    // that into a left result.
                    HSNetwork.responseChain(responseObj)
                    Either.Right(responseObj)
                } catch (E: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $E}")
                    Either.Left(HttpError.Unknown(E))
                }
            }
        }
