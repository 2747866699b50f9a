/*
 * Fetches the up/down distribution statistics and turns the raw response into a RespData holding a
 * list of MarketUpDownRBean. invoke sends the request and requires the body to parse as a JSON
 * object. It normalizes that object with Requests.fixResponseBody, then decodes it in one of two
 * modes chosen by params.enabled. Transport errors and parse exceptions come back as Either.Left,
 * while a decoded result passes through HSNetwork.responseChain before being returned as
 * Either.Right.
 */
package com.hs.kmp.biz.stockconnect

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.stockconnect.bean.MarketUpDownRBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 涨跌分布统计
 */
class UpDownNumberRequest(
    private val params: ApiParams
) {

    suspend operator fun invoke(): Either<HttpError, RespData<List<MarketUpDownRBean>>> {
        val response = Requests.requestOriginal(params)
        // A transport error is returned as is, so the when below only receives the Right branch.
        if (response is Either.Left) {
            return Either.Left(response.value)
        }
        val responseBody: String = when (response) {
            is Either.Right -> response.value
            is Either.Left -> "{}"
        }
        return try {
            HSKLog.i(TAG, "响应数据: $responseBody")
            val element: JsonElement = JsonUtils.json.parseToJsonElement(responseBody)
            if (element !is JsonObject) {
                HSKLog.e(TAG, "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            //处理返回字段不规范的情况
            val unitJsonBody = Requests.fixResponseBody(element)

            // With enabled set, ro is required, and a missing ro returns Left. The list is decoded
            // from the whole normalized body rather than a data field, and any decode exception
            // reaches the outer catch and becomes Left Unknown.
            val respData: RespData<List<MarketUpDownRBean>> = if (params.enabled) {
                // 构建响应对象
                val ro: RespData.Ro? = (unitJsonBody["ro"] ?: return Either.Left(
                    HttpError.Unknown(
                        Exception(
                            "response 异常"
                        )
                    )
                )).let {
                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                }
                // 以整个响应体解码数据
                val data: List<MarketUpDownRBean>? =
                    JsonUtils.json.decodeFromJsonElement<List<MarketUpDownRBean>?>(unitJsonBody)
                RespData(ro = ro, data = data)
            } else {
                // Without enabled, ro and data are both optional. A bad data field is logged and
                // becomes null, but a bad ro still fails the whole call through the outer catch.
                val ro: RespData.Ro? = unitJsonBody["ro"]?.let { ro ->
                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro)
                }
                val data: List<MarketUpDownRBean>? = unitJsonBody["data"]?.let { data ->
                    try {
                        JsonUtils.json.decodeFromJsonElement<List<MarketUpDownRBean>?>(data)
                    } catch (e: Exception) {
                        HSKLog.e(TAG, "Data解析错误(${params.urlPath}): $e - ${data}")
                        null
                    }
                }
                RespData(ro = ro, data = data)
            }

            HSNetwork.responseChain(respData)
            Either.Right(respData)
        } catch (e: Exception) {
            HSKLog.e(TAG, "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }

    private val TAG = "==HSRQUEST=="
}
