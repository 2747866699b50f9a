/*
 * Sends the given ApiParams through Requests and decodes the raw body into a RespData of
 * OptionChangeMainData, returning either an HttpError or that response. params.enabled chooses
 * strict or lenient decoding.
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
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

class OptionMoveRankListRequest(
    private val params: ApiParams,
) {

    suspend operator fun invoke(): Either<HttpError, RespData<OptionChangeMainData>> {
        val dataResult = Requests.requestOriginal(params)
        // A transport error is returned as it is, so only a Right body gets parsed.
        if (dataResult is Either.Left) {
            return Either.Left(dataResult.value)
        }
        val response = when (dataResult) {
            is Either.Right -> dataResult.value
            is Either.Left -> "{}"
        }
        return try {
            HSKLog.i("==HSRQUEST==", "响应数据: $response")
            val jsonDecoder = JsonUtils.json
            val responseJsonDes = jsonDecoder.parseToJsonElement(response)
            // A non-object body returns Left(Unknown), and text that is not JSON throws into the
            // final catch.
            if (responseJsonDes !is JsonObject) {
                HSKLog.error("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }

            val responseObj = Requests.fixResponseBody(responseJsonDes)

            // Strict path: a missing ro returns Left. The data is decoded from the whole object,
            // and a decode error becomes Left(Unknown) through the catch.
            val result = if (params.enabled) {
                val roJsonElement = responseObj["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val roResult = jsonDecoder.decodeFromJsonElement<RespData.Ro>(roJsonElement)
                val dataResult = jsonDecoder.decodeFromJsonElement<OptionChangeMainData>(responseObj)

                RespData<OptionChangeMainData>(roResult, dataResult)
            } else {
                // Lenient path: ro may be null, and the data comes from the data field. A failed
                // data decode is only logged, which leaves the data null.
                val roResult = responseObj["ro"]?.let {
                    jsonDecoder.decodeFromJsonElement(RespData.Ro.serializer(), it)
                }
                var dataResult: OptionChangeMainData? = null
                responseObj["data"]?.run {
                    try {
                        dataResult = jsonDecoder.decodeFromJsonElement(OptionChangeMainData.serializer(), this)
                    } catch (e: Exception) {
                        HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${responseObj["data"]}")
                    }
                }

                RespData<OptionChangeMainData>(roResult, dataResult)
            }.apply { HSNetwork.responseChain(this) }

            Either.Right(result)
        } catch (e: Exception) {
            // Any exception during parsing, decoding or responseChain is logged and wrapped as
            // Left(Unknown).
            HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
}
