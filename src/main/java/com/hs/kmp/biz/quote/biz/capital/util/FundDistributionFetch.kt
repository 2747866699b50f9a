/*
 * Performs a raw request and turns the response text into an Either. Transport errors pass through
 * as Left, and a body that is not a JSON object or fails to parse becomes an Unknown Left.
 * Otherwise the fixed body's ro and data fields build a RespData. params.enabled chooses between
 * two modes: a strict one, where ro is required and a bad data field fails the call, and a lenient
 * one, where either may end up null.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.capital.bean.FundDistributionBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

private const val TAG = "==HSRQUEST=="

internal suspend fun fetchFundDistribution(params: ApiParams): Either<HttpError, RespData<FundDistributionBean?>> {
    val responseResult = Requests.requestOriginal(params)
    when(responseResult) {
        is Either.Left -> return Either.Left(responseResult.value)
        is Either.Right -> {
            val responseBodyStr = responseResult.value
            try {
                HSKLog.i(TAG, "响应数据: $responseBodyStr")
                val element = JsonUtils.json.parseToJsonElement(responseBodyStr)
                if (element !is JsonObject) {
                    HSKLog.e(TAG, "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                // Field lookups below read from the object returned by fixResponseBody, not from
                // the raw parsed element.
                val dataObj: JsonObject = Requests.fixResponseBody(element)

                val respData = if (params.enabled) {
                    val ro = dataObj["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    } ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    // the data field is decoded as the bean here
                    val data = dataObj["data"]?.let { JsonUtils.json.decodeFromJsonElement<FundDistributionBean?>(it) }
                    RespData(ro, data)
                }else {
                    val ro: RespData.Ro? = dataObj["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    val data = dataObj["data"]?.let { dataElement ->
                        try {
                            // In lenient mode a bad data field is logged with the URL path and the
                            // raw element and becomes null, while the decoded ro is kept.
                            JsonUtils.json.decodeFromJsonElement<FundDistributionBean?>(dataElement)
                        } catch (error: Exception) {
                            HSKLog.e(TAG, "Data解析错误(${params.urlPath}): $error - ${dataObj["data"]}")
                            null
                        }
                    }
                    RespData(ro, data)
                }
                // The decoded response goes through the network response chain before the Right is
                // returned.
                HSNetwork.responseChain(respData)
                return (Either.Right(respData)) as Either<HttpError, RespData<FundDistributionBean?>>
            } catch (e: Exception) {
                HSKLog.e(TAG, "响应解析错误: $e}")
                return Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
