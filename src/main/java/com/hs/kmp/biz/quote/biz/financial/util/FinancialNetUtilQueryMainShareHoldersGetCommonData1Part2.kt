/*
 * Fetches the shareholder response as raw text with requestOriginal and turns it into
 * RespData<MainShareHolders?>. A transport error is passed through unchanged. A body that isn't a
 * JSON object, and any exception while parsing, become HttpError.Unknown. When params.enabled is
 * true, ro is required and the whole object is decoded as MainShareHolders. Otherwise ro and data
 * are each optional, and a data field that fails to decode is logged and becomes null. Every
 * successful RespData goes through HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolders
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun Requests.requestMainShareHolders(params: ApiParams): Either<HttpError, RespData<MainShareHolders?>> {
    val response = requestOriginal(params)
    if (response is Either.Left) {
        return Either.Left(response.value)
    }
    // Only the Right case can reach this point, and the Left arm just keeps the when exhaustive.
    val data = when (response) {
        is Either.Right -> response.value
        is Either.Left -> "{}"
    }
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $data")
        val element = JsonUtils.json.parseToJsonElement(data)
        if (element !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }

        // All later lookups read the object returned by fixResponseBody, not the parsed element.
        val fixedJson = fixResponseBody(element)

        //判断是否需要自定义Ro
        val respData: RespData<MainShareHolders?> = if (params.enabled) {
            // A missing ro key fails the whole request in this mode.
            val element = fixedJson["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            // Data is decoded from the top-level object rather than from a data field, so the
            // shareholder fields are expected next to ro.
            RespData(
                ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(element),
                data = JsonUtils.json.decodeFromJsonElement<MainShareHolders?>(fixedJson)
            )
        } else {
            val element = fixedJson["ro"]
            val ro = if (element != null) {
                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(element)
            } else {
                //如果 ro为空，这里不突沉
                null
            }

            val dataElement = fixedJson["data"]
            val shareHolders = if (dataElement != null) {
                // Catching here keeps a malformed data field from failing the response, so a
                // decoded ro is still returned.
                try {
                    JsonUtils.json.decodeFromJsonElement<MainShareHolders?>(dataElement)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedJson["data"]}")
                    null
                }
            } else {
                null
            }

            RespData<MainShareHolders?>(
                ro = ro,
                data = shareHolders
            )
        }

        // If responseChain throws, the outer catch turns that into a Left.
        HSNetwork.responseChain(respData)

        Either.Right(respData)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
