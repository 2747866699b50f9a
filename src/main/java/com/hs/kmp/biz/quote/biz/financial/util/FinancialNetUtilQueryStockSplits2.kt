/*
 * Fetches stock-split data and turns the raw response into Either<HttpError,
 * RespData<List<SplitJointBean>>>. invoke takes the raw string from Requests.requestOriginal and
 * parses it as a JSON object. It passes that object through Requests.fixResponseBody, decodes "ro"
 * and "data", and runs HSNetwork.responseChain before returning Right. Transport errors pass
 * through as Left unchanged, and any parse or decode failure becomes Left(HttpError.Unknown).
 * params.enabled chooses between a strict decode and a lenient one.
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
import com.hs.kmp.biz.quote.biz.financial.bean.SplitJointBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

class FinancialNetUtilQueryStockSplits2(private val params: ApiParams) {

    suspend operator fun invoke(): Either<HttpError, RespData<List<SplitJointBean>>> {
        val either = Requests.requestOriginal(params)
        if (either is Either.Left) {
            return Either.Left(either.value)
        }
        val resultString = either.getOrElse { "{}" }

        return try {
            HSKLog.i(
                "==HSRQUEST==",
                "响应数据: $resultString"
            )

            // 解析响应数据
            val element = JsonUtils.json.parseToJsonElement(resultString)
            // A body that parses but is not an object, such as a top-level array, is rejected
            // before any field lookup.
            if (element !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val body = Requests.fixResponseBody(element)

            // In the strict branch, a missing "ro" returns Left, and a decode error in either
            // field reaches the outer catch.
            val response = if (params.enabled) {
                // "ro" is required here and "data" is decoded when present
                val roElement = body["ro"]
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val roData = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                val data = body["data"]?.let {
                    JsonUtils.json.decodeFromJsonElement<List<SplitJointBean>?>(it)
                }
                RespData(roData, data)
            } else {
                val roData = body["ro"]?.let {
                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                }
                val data = body["data"]?.let {
                    try {
                        JsonUtils.json.decodeFromJsonElement<List<SplitJointBean>?>(it)
                    } catch (e: Exception) {
                        HSKLog.e(
                            "==HSRQUEST==",
                            "Data解析错误(${params.urlPath}): $e - ${body["data"]}"
                        )
                        null
                    }
                }
                RespData(roData, data)
            }


            // 触发响应拦截器
            HSNetwork.responseChain(response)

            // 返回解析后的数据
            Either.Right(response)
        } catch (e: Exception) {
            // This catch also covers exceptions thrown by HSNetwork.responseChain, so an
            // interceptor failure turns into Left.
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
}
