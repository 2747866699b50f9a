/*
 * Performs the order status count request and turns the raw response text into a RespData. Network
 * errors pass through unchanged as Left. The body is parsed as a JSON object and normalized by
 * fixResponseBody, then decoded in one of two layouts chosen by params.enabled. A built RespData
 * goes through the response chain before it is returned as Right, and any parse exception becomes
 * HttpError.Unknown.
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
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * Runs the HTTP request, parses the response into [RespData] and passes it through the response chain.
 */
class ServerRequestAction(private val params: ApiParams) {
    suspend fun run(): Either<HttpError, RespData<OrderStatusCountBean>> {
        val result = Requests.requestOriginal(params)
        // The error is rewrapped because the Right type of the returned Either differs from the
        // raw result's.
        if (result.isLeft()) return Either.Left((result as Either.Left).value)
        val data = (result as Either.Right).value
        try {
            HSKLog.i("==HSRQUEST==", "响应数据: $data")
            val originJson = JsonUtils.json.parseToJsonElement(data)
            // A body that parses to an array or a primitive is rejected here, because the later
            // steps look up keys on an object.
            if (originJson !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val fixedJson = Requests.fixResponseBody(originJson)
            val respData: RespData<OrderStatusCountBean> = if (params.enabled) {
                // The whole body is decoded as the bean; "ro" is mandatory here
                val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(),
                    fixedJson["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常"))))
                RespData(
                    ro = ro,
                    data = JsonUtils.json.decodeFromJsonElement(
                        OrderStatusCountBean.serializer().nullable,
                        fixedJson,
                    )
                )
            } else {
                // In this layout the bean sits under "data". A missing "ro" or "data" key leaves
                // that field null, and a bad data object is logged and set to null without failing
                // the request. A bad "ro" still falls to the outer catch.
                val ro = fixedJson["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                val decodedData = fixedJson["data"]?.let {
                    try {
                        JsonUtils.json.decodeFromJsonElement(OrderStatusCountBean.serializer().nullable, it)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedJson["data"]}")
                        null
                    }
                }
                RespData(
                    ro = ro,
                    data = decodedData,
                )
            }
            HSNetwork.responseChain(respData)
            return Either.Right(respData)
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            return Either.Left(HttpError.Unknown(e))
        }
    }
}
