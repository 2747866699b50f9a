/*
 * Sends the stock join time request and parses the raw response body into
 * RespData<SecurityItemForJoin?>. Transport errors from Requests.requestOriginal pass through
 * unchanged as Left. A successful body is logged, parsed as a JSON object, normalized by
 * Requests.fixResponseBody, and then decoded in one of two modes chosen by params.enabled. A
 * parsed result goes to HSNetwork.responseChain before being returned as Right, and any exception
 * thrown during parsing is logged and returned as Left(HttpError.Unknown).
 */
package com.hs.kmp.biz.watchlist.impl

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.watchlist.bean.SecurityItemForJoin
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.serializer

/**
 * 以协程挂起方式请求并解析响应
 */
suspend fun requestStockJoinTime(params: ApiParams): Either<HttpError, RespData<SecurityItemForJoin?>> {
    val result = Requests.requestOriginal(params)
    when (result) {
        is Either.Right -> {
            val body = result.value
            try {
                // 打印响应数据
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                // 解析JSON
                val data =
                    JsonUtils.json.parseToJsonElement(body) as? JsonObject ?: run {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }

                // 处理封装模式
                val fixedData = Requests.fixResponseBody(data)

                // With enabled set, ro is required, and the whole fixed object rather than a data
                // field is decoded as the item; a missing ro key returns Left.
                val respData: RespData<SecurityItemForJoin?> = if (params.enabled) {
                    // 封装Model启用模式
                    val ro = fixedData["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                    } ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))

                    val responseData: SecurityItemForJoin? =
                        JsonUtils.json.decodeFromJsonElement(
                            JsonUtils.json.serializersModule.serializer<SecurityItemForJoin>()
                                .nullable,
                            fixedData,
                        )

                    RespData(ro = ro, data = responseData)
                } else {
                    // 常规模式
                    val ro = fixedData["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                    }

                    // In the regular mode ro may be null, and a missing or undecodable data field
                    // gives null data instead of failing the request, with the decode error logged
                    // along with the urlPath.
                    val responseData: SecurityItemForJoin? = fixedData["data"]?.let { dataElement ->
                        try {
                            JsonUtils.json.decodeFromJsonElement(
                                JsonUtils.json.serializersModule.serializer<SecurityItemForJoin>()
                                    .nullable,
                                dataElement,
                            )
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(" + params.urlPath + "): $e - ${fixedData["data"]}")
                            null
                        }
                    }

                    RespData(ro = ro, data = responseData)
                }
                // 处理成功回调
                HSNetwork.responseChain(respData)
                // Only responses that parsed without error reach here, after responseChain has
                // already been given the RespData.
                return Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                return Either.Left(HttpError.Unknown(e))
            }
        }

        is Either.Left -> return Either.Left(result.value)
    }
}
