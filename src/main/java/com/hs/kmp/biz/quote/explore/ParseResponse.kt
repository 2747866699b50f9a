/*
 * Performs the raw HTTP request for the trade list and turns the response text into an Either.
 * Left carries an HttpError for transport or parsing failures, and Right carries a RespData with
 * the ro block and the decoded list. The JSON body is passed through Requests.fixResponseBody and
 * decoded according to params.enabled. It then goes to HSNetwork.responseChain before it is
 * returned.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import arrow.core.Either
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.explore.bean.FinancialTradeBean
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

class ParseResponse(private val params: ApiParams) {

    suspend operator fun invoke(): arrow.core.Either<HttpError, RespData<List<FinancialTradeBean>?>> {

        val result = Requests.requestOriginal(params)

        // Transport errors are returned unchanged and are not logged.
        if (result is arrow.core.Either.Left) {
            return result
        }

        result as arrow.core.Either.Right

        // This cast runs outside the try block, so a non-String body throws to the caller instead
        // of becoming a Left.
        val responseBody = result.value as String

        try {
            HSKLog.i("==HSRQUEST==", "响应数据: $responseBody")

            val response = JsonUtils.json.parseToJsonElement(responseBody)
            // A body that is valid JSON but is an array or a primitive is rejected here.
            if (response !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return arrow.core.Either.Left(
                    HttpError.Unknown(
                        Exception("response 异常")
                    )
                )
            }

            val respJson = Requests.fixResponseBody(response)

            // With isEnable, "ro" is required and the list is decoded from "data". Without
            // it, both "ro" and "data" are optional.
            val data =
                if (params.enabled) {
                    // A missing ro returns Left straight out of the expression. A decode failure
                    // in this branch, for ro or for data, reaches the outer catch and also becomes
                    // Left.
                    val ro: RespData.Ro = JsonUtils.json.decodeFromJsonElement(
                        RespData.Ro.serializer(),
                        respJson["ro"] ?: return arrow.core.Either.Left(
                            HttpError.Unknown(
                                Exception("response 异常")
                            )
                        )
                    )
                    RespData(
                        ro,
                        respJson["data"]?.let {
                            JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(FinancialTradeBean.serializer()).nullable,
                                it
                            )
                        }
                    )
                } else {
                    val ro: RespData.Ro? =
                        respJson["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(
                                RespData.Ro.serializer(),
                                it
                            )
                        }
                    // In this branch a bad data element is tolerated: it is logged with the URL
                    // path and the raw data, and the response keeps its ro with a null list.
                    val data = try {
                        respJson["data"]?.let {
                            JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(FinancialTradeBean.serializer()).nullable,
                                it
                            )
                        }
                    } catch (e: Exception) {
                        HSKLog.e(
                            "==HSRQUEST==",
                            "Data解析错误(${params.urlPath}): $e - ${respJson["data"]}"
                        )
                        null
                    }
                    RespData(ro, data)
                }

            // Called before returning; an exception thrown here is also turned into Left by the
            // catch below.
            HSNetwork.responseChain(data)

            // The cast only widens the Right value to the declared return type.
            return (arrow.core.Either.Right(data)) as Either<HttpError, RespData<List<FinancialTradeBean>?>>
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            return arrow.core.Either.Left(
                HttpError.Unknown(
                    e
                )
            )
        }
    }
}
