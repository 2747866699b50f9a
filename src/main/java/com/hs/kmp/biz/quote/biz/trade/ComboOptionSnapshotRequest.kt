/*
 * Fetches the raw combo option snapshot response and parses it into a RespData that pairs the ro
 * status block with the decoded ComboOptionQuoteResponse. The result is passed through
 * HSNetwork.responseChain and then returned as Right. Transport errors from
 * Requests.requestOriginal are returned unchanged as Left. A body that is not a JSON object, a
 * missing ro when params.enabled is set, or any exception thrown while parsing becomes
 * HttpError.Unknown.
 */
package com.hs.kmp.biz.quote.biz.trade

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

private const val TAG = "==HSRQUEST=="

/**
 * 组合期权快照请求，请求原始响应并解析为 RespData，解析成功后交给 HSNetwork 响应链处理
 */
internal suspend fun requestComboOptionSnapshotBody(params: ApiParams): Either<HttpError, RespData<ComboOptionQuoteResponse>> {
    val either = Requests.requestOriginal(params)
    if (either is Either.Left) {
        return Either.Left(either.value)
    }
    // Only Right reaches this line, so getOrElse returns the response text and the "{}" fallback
    // is not used.
    val responseTxt = either.getOrElse { "{}" }
    return try {
        HSKLog.i(TAG, "响应数据: $responseTxt")
        val json = JsonUtils.json
        val responseJson = json.parseToJsonElement(responseTxt) as? JsonObject
        if (responseJson == null) {
            HSKLog.e(TAG, "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val fixedResponse = Requests.fixResponseBody(responseJson)
        // When params.enabled is set, ro is required and the whole fixed response object is
        // decoded as the data. Otherwise ro and the nested data field are both optional, and a
        // failure to decode data is logged and gives null rather than failing the request.
        val respData = if(params.enabled) {
            val roElement = fixedResponse["ro"]
                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            RespData(
                json.decodeFromJsonElement<RespData.Ro>(roElement),
                json.decodeFromJsonElement<ComboOptionQuoteResponse?>(fixedResponse)
            )
        } else {
            val ro = fixedResponse["ro"]?.let<JsonElement, RespData.Ro> {
                json.decodeFromJsonElement(it)
            }
            val data = fixedResponse["data"]?.let<JsonElement, ComboOptionQuoteResponse?> { data ->
                try {
                    json.decodeFromJsonElement(data)
                } catch (e: Exception) {
                    HSKLog.e(TAG, "Data解析错误(${params.urlPath}): $e - ${fixedResponse["data"]}")
                    null
                }
            }
            RespData(
                ro,
                data
            )
        }

        // responseChain runs before Right is returned; any exception it throws is caught below and
        // turned into Left.
        HSNetwork.responseChain(respData)
        Either.Right(respData)

    } catch (e: Exception) {
        HSKLog.e(TAG, "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
