/*
 * Sends a raw request, parses the reply as a JSON object and decodes it into a RespData of
 * price-spread data. Transport and parsing failures come back as Either.Left. Which body layout is
 * read depends on params.enabled. The built result goes through HSNetwork.responseChain before it
 * is returned as Either.Right.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.QueryAllPriceSpreadResp
import kotlinx.serialization.json.JsonObject

suspend fun queryAllPriceSpreadFetch(params: ApiParams): Either<HttpError, RespData<QueryAllPriceSpreadResp>> {
    // A transport failure returns its HttpError unchanged, so no parsing, logging or responseChain
    // happens.
    val responseText = when (val response = Requests.requestOriginal(params)) {
        is Either.Left -> return Either.Left(response.value)
        is Either.Right -> response.value
    }
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $responseText")

        val jsonElement = JsonUtils.json.parseToJsonElement(responseText)
        // A top-level JSON array or primitive is rejected as HttpError.Unknown.
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(
                HttpError.Unknown(Exception("response 异常"))
            )
        }

        val body = Requests.fixResponseBody(jsonElement)

        // The payload is either the whole body or only its "data" field
        val data: RespData<QueryAllPriceSpreadResp> = if (params.enabled) {
            // In this branch a missing "ro" fails the whole call, and any decode error reaches the
            // outer catch instead of being tolerated.
            val roJsonElement = body["ro"] ?: return Either.Left(
                HttpError.Unknown(Exception("response 异常"))
            )
            val ro: RespData.Ro = JsonUtils.json.decodeFromJsonElement(
                RespData.Ro.serializer(), roJsonElement
            )
            val data: QueryAllPriceSpreadResp? = JsonUtils.json.decodeFromJsonElement(
                QueryAllPriceSpreadResp.serializer(), body
            )
            RespData(
                ro = ro,
                data = data
            )
        } else {
            // Here "ro" is optional and stays null when absent, but a malformed "ro" still throws
            // to the outer catch.
            val ro: RespData.Ro? = body["ro"]?.let {
                JsonUtils.json.decodeFromJsonElement(
                    RespData.Ro.serializer(),
                    it
                )
            }
            val data = body["data"]?.let {
                // Only a bad "data" is tolerated: it is logged with the URL path and becomes null,
                // so a Right with null data can result.
                try {
                    JsonUtils.json.decodeFromJsonElement(
                        QueryAllPriceSpreadResp.serializer(), it)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${body["data"]}")
                    null
                }
            }
            RespData(
                ro = ro,
                data = data
            )
        }

        HSNetwork.responseChain(data)

        Either.Right(data)
    } catch (e: Exception) {
        // Any other exception, including serialization errors from the enabled branch, becomes
        // HttpError.Unknown.
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
