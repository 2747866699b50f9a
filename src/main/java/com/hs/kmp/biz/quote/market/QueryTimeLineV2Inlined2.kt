/*
 * Sends a request and turns the raw body into RespData holding a list of OptionMinuteBean, with
 * any failure returned as a Left instead of thrown. params.enabled decides how strictly the JSON
 * object is read. Every parsed response goes through HSNetwork.responseChain before it is
 * returned.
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
import com.hs.kmp.biz.watchlist.bean.OptionMinuteBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend inline fun queryTimeLineV2(params: ApiParams): Either<HttpError, RespData<List<OptionMinuteBean>>> {
    // An HTTP failure (Left) is passed through unchanged.
    when (val result = Requests.requestOriginal(params)) {
        is Either.Left -> return Either.Left(result.value)
        is Either.Right -> {
            return try {
                val respBody = result.value
                HSKLog.i("==HSRQUEST==", "响应数据: $respBody")
                // Any parse or decode exception is caught below and returned as
                // Left(HttpError.Unknown).
                val je = JsonUtils.json.parseToJsonElement(respBody)
                if (je is JsonObject) {
                    val fixedJe = Requests.fixResponseBody(je)
                    val respData = if (params.enabled) {
                        // In strict mode a missing "ro" returns Left straight from the function;
                        // the list is decoded from the whole fixed object, not from a "data"
                        // field.
                        val roJe = fixedJe["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJe)
                        val data = JsonUtils.json.decodeFromJsonElement<List<OptionMinuteBean>>(fixedJe)
                        RespData(ro = ro, data = data)
                    } else {
                        /*可能没有ro*/
                        val ro = fixedJe["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                        }
                        var data: List<OptionMinuteBean>? = null

                        fixedJe["data"]?.let {
                            // A bad "data" is only logged and left null, so the call still returns
                            // Right.
                            try {
                                data = JsonUtils.json.decodeFromJsonElement<List<OptionMinuteBean>>(it)
                            } catch (e: Exception) {
                                HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedJe["data"]}")
                            }
                        }

                        RespData(ro = ro, data = data)
                    }
                    HSNetwork.responseChain(respData)
                    return Either.Right(respData)
                } else {
                    HSKLog.error("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
            } catch (e: Exception) {
                HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
