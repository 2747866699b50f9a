/*
 * Sends a raw request, parses the body into a JSON object, normalizes it with fixResponseBody and
 * decodes the "ro" status and "data" list into a RespData. Network failures, non-object bodies and
 * parse exceptions are returned as a Left HttpError. params.enabled chooses between strict and
 * lenient decoding. A successful result passes through HSNetwork.responseChain before it is
 * returned as Right.
 */
package com.hs.kmp.biz.quote.option.gex

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 该方法提供自定义实现流程，其返回的 [RespData.data]字段可能出现解析为空的情况
 */
public suspend inline fun queryQuoteDetailRequest(
    params: ApiParams,
): Either<HttpError, RespData<List<StockSimpleQuoteBean>?>> {
    // 请求
    val repInfo = Requests.requestOriginal(params).getOrElse {
        // A failed request returns its HttpError unchanged, and no parsing is attempted.
        return it.left()
    }

    val result: RespData<List<StockSimpleQuoteBean>?>
    try {
        val json = JsonUtils.json
        HSKLog.d("==HSRQUEST==", "响应数据: $repInfo")
        val element = json.parseToJsonElement(repInfo)
        if (element !is JsonObject) {
            HSKLog.error("==HSRQUEST==", "响应解析错误")
            // Only a top-level JSON object is accepted. An array or primitive body becomes an
            // Unknown error.
            return HttpError.Unknown(Exception("response 异常")).left()
        }
        val newJObj = Requests.fixResponseBody(element)

        // When enabled, a missing "ro" is an error and the "data" field is decoded as the
        // list. Otherwise both fields are optional.
        if (params.enabled) {
            val roJson = newJObj["ro"] ?: return HttpError.Unknown(Exception("response 异常")).left()
            result = RespData(ro = json.decodeFromJsonElement<RespData.Ro>(roJson), data = newJObj["data"]?.let { json.decodeFromJsonElement<List<StockSimpleQuoteBean>?>(it) })
        } else {
            val ro: RespData.Ro? = newJObj["ro"]?.run {
                json.decodeFromJsonElement<RespData.Ro>(this)
            }


            // In lenient mode a "data" field that fails to decode is logged and set to null rather
            // than failing the response. Callers can therefore receive Right with null data, as
            // the KDoc above warns.
            val data: List<StockSimpleQuoteBean>? = newJObj["data"]?.let {
                try {
                    json.decodeFromJsonElement<List<StockSimpleQuoteBean>?>(it)
                } catch (e: Exception) {
                    HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): ${e} - ${newJObj["data"]}")
                    null
                }
            }
            result = RespData(ro, data)
        }

        // Runs only after a result has been built, whichever mode was used. If it throws, the
        // catch below turns the exception into a Left.
        HSNetwork.responseChain(result)

        return Either.Right(result)
    } catch (e: Exception) {
        // Any other exception, including a failed "ro" decode or a strict-mode "data" decode,
        // becomes an Unknown error.
        HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
        return HttpError.Unknown(e).left()
    }
}
