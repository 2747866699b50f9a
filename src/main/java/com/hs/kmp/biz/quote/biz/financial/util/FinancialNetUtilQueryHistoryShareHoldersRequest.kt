/*
 * Sends a raw request for historical shareholder data and decodes the JSON body by hand into a
 * RespData holding a list. A transport error is passed through as the same Left. A body that is
 * not a JSON object, or any exception while decoding, becomes HttpError.Unknown. The object first
 * goes through Requests.fixResponseBody. Then params.enabled picks strict or lenient decoding of
 * "ro" and "data". Results that decode go through HSNetwork.responseChain before they are returned
 * as Right.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.HistoryShareHolderBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun queryHistoryShareHolders(
    params: ApiParams
): Either<HttpError, RespData<List<HistoryShareHolderBean>?>> {
    val either = Requests.requestOriginal(params)
    // Returning here keeps the original HttpError instead of trying to parse an error as a body.
    if (either is Either.Left) {
        return Either.Left(either.value)
    }
    val body = either.getOrElse { "{}" }
    return try {
        HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $body")
        val element = JsonUtils.json.parseToJsonElement(body)
        if (element !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
            return Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
        }
        val responseObject = Requests.fixResponseBody(element)
        // In the strict branch nothing is caught locally, so a malformed "ro" or "data" reaches
        // the outer catch and the whole call becomes Left. An absent "data" only gives a null
        // list.
        val data: RespData<List<HistoryShareHolderBean>?> = if (params.enabled) {
            // "ro" is required and the list is read from "data"
            val roElement = responseObject["ro"]
                ?: return Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
            val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
            val list = responseObject["data"]?.let { JsonUtils.json.decodeFromJsonElement<List<HistoryShareHolderBean>?>(it) }
            RespData(ro, list)
        } else {
            // In the lenient branch a missing "ro" gives a null Ro rather than an error.
            val roElement = responseObject["ro"]
            val ro = if (roElement != null) {
                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
            } else {
                null
            }
            var list: List<HistoryShareHolderBean>? = null
            val dataElement = responseObject["data"]
            if (dataElement != null) {
                // A "data" value that fails to decode is only logged, so the call still returns
                // Right with a null list.
                try {
                    list = JsonUtils.json.decodeFromJsonElement<List<HistoryShareHolderBean>?>(dataElement)
                } catch (e: Exception) {
                    HSKLog.e(
                        "==HSRQUEST==",
                        "Data\u89e3\u6790\u9519\u8bef(${params.urlPath}): $e - ${responseObject["data"]}"
                    )
                }
            }
            RespData(ro, list)
        }
        // This runs for both branches. If it throws, the outer catch turns an already decoded
        // response into Left.
        HSNetwork.responseChain(data)
        Either.Right(data)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
