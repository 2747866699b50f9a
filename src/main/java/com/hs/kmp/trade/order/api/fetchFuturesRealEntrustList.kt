/*
 * Runs a raw request and turns its text body into an Either: request failures pass through as
 * Left, and a successful body is parsed into RespData in one of two layouts chosen by
 * params.enabled. Parsing and the response chain share one try, so exceptions become
 * Left(HttpError.Unknown).
 */
package com.hs.kmp.trade.order.api

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.trade.order.bean.FuturesOrderResponseBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 查询期货实时委托列表
 * @param params 接口参数
 */
internal suspend fun fetchFuturesRealEntrustList(
    params: ApiParams,
): Either<HttpError, RespData<FuturesOrderResponseBean>> {
    val responseBodyEither = Requests.requestOriginal(
        params = params
    )
    // fold collapses both sides into one Either; return@fold inside ifRight leaves only that
    // lambda, with the given Left.
    return responseBodyEither.fold<Either<HttpError, RespData<FuturesOrderResponseBean>>>(
        ifLeft = {
            // left表示接口请求失败了
            Either.Left(value = it)
        },
        ifRight = { responseBody ->
            try {
                HSKLog.i(
                    "==HSRQUEST==",
                    "响应数据: $responseBody",
                )
                // 开始解析
                // -1. 整个response是否为Object
                val rspObj = JsonUtils.json.parseToJsonElement(responseBody)
                // A top-level array or primitive, e.g. [1], is rejected here before any field
                // lookup.
                if (rspObj !is JsonObject) {
                    val error = Exception("response 异常")
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@fold Either.Left(HttpError.Unknown(error))
                }
                val finalRspObj = Requests.fixResponseBody(rspObj)
                // 0. 生成RO
                val ro = if (params.enabled) {
                    // With enabled set, ro is required: a missing key gives Left, while a present
                    // but undecodable value throws into the outer catch.
                    val roObjJsonElement = finalRspObj["ro"]
                    if (roObjJsonElement == null) {
                        val error = Exception("response 异常")
                        return@fold Either.Left(HttpError.Unknown(error))
                    }
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roObjJsonElement)
                    // The bean is decoded from the whole response object rather than a data field,
                    // so its fields sit beside ro at the top level.
                    val data = JsonUtils.json.decodeFromJsonElement<FuturesOrderResponseBean?>(finalRspObj)
                    RespData(ro = ro, data = data)
                } else {
                    // Here ro is optional and stays null when the key is absent.
                    val ro = finalRspObj["ro"]?.let { roObjJsonElement ->
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roObjJsonElement)
                    }

                    // 1. 实际数据部分
                    val data = finalRspObj["data"]?.let { dataObjJsonElement ->
                        // 解析调试，如果解析失败记录一下失败的原因
                        try {
                            // A failing data decode is logged with the url path and yields null
                            // data, so the result is still Right.
                            JsonUtils.json.decodeFromJsonElement<FuturesOrderResponseBean?>(dataObjJsonElement)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${finalRspObj["data"]}",
                            )
                            null
                        }
                    }
                    RespData(ro = ro, data = data)
                }
                // responseChain sees every parsed response before it is returned; if it throws,
                // the catch below makes the result Left.
                HSNetwork.responseChain(ro)
                Either.Right(ro)
            } catch (e: Exception) {
                HSKLog.e(
                    "==HSRQUEST==",
                    "响应解析错误: $e}",
                )
                return@fold Either.Left(HttpError.Unknown(e))
            }
        }
    )
}
