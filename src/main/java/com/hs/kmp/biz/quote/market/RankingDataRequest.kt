/*
 * Performs one request through Requests.requestOriginal and turns the raw response string into a
 * RespData holding a StockParam list. Transport errors pass through unchanged as Left. Otherwise
 * the body must parse to a JSON object, which goes through Requests.fixResponseBody before its ro
 * and data nodes are read. How strictly those nodes are decoded depends on params.enabled, and
 * each successful result goes through HSNetwork.responseChain before it is returned as Right.
 */
package com.hs.kmp.biz.quote.market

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

internal suspend fun requestRankingData(
    params: ApiParams
): Either<HttpError, RespData<List<StockParam>?>> {

    return when (val originResult = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(originResult.value)
        is Either.Right -> {
            val rawString = if (originResult is Either.Right<String>) originResult.value else "{}"
            try {
                // 1. 打印原始响应数据
                HSKLog.i("==HSRQUEST==", "响应数据: $rawString")

                // 2. 解析为JsonObject
                val jsonObject = JsonUtils.json.parseToJsonElement(rawString)
                if (jsonObject !is JsonObject) {
                    HSKLog.error("==HSRQUEST==", "响应解析错误")
                    // This return, like the one for a missing ro, exits requestRankingData
                    // directly rather than only the try block.
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val reqBody = Requests.fixResponseBody(jsonObject)

                // 3. 解析ro与data节点
                val apiResult: RespData<List<StockParam>?> = if (params.enabled) {
                    val ro =
                        reqBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                            ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    RespData(
                        ro = ro,
                        data = JsonUtils.json.decodeFromJsonElement<List<StockParam>>(reqBody)
                    )
                } else {
                    // In lenient mode, ro may be null. A data node that fails to decode is logged
                    // with the URL path and becomes null data, and the result is still returned as
                    // Right.
                    val ro =
                        reqBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    val apiData = reqBody["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement<List<StockParam>>(it)
                        } catch (e: Exception) {
                            HSKLog.error(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${reqBody["data"]}"
                            )
                            null
                        }
                    }
                    RespData(
                        ro = ro,
                        data = apiData
                    )
                }
                HSNetwork.responseChain(apiResult)
                Either.Right(apiResult)
            } catch (e: Exception) {
                // 通用错误处理
                HSKLog.error(
                    "==HSRQUEST==",
                    "响应解析错误: $e}"
                )
                // Any other parse or decode exception, including the strict-mode list decode,
                // becomes HttpError.Unknown wrapping the original exception.
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
