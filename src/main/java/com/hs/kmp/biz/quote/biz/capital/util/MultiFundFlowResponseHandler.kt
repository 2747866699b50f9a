/*
 * Performs a raw request and turns its JSON text into either an HttpError or a RespData holding
 * fund distributions. params.enabled picks strict parsing, which requires "ro" and fails on any
 * decoding error, or lenient parsing, which accepts missing fields and drops undecodable data to
 * null. Exceptions from parsing or from HSNetwork.responseChain come back as HttpError.Unknown.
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
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal class MultiFundFlowResponseHandler(
    private val params: ApiParams
) {
    suspend operator fun invoke(): Either<HttpError, RespData<List<MultiFundDistributionBean>?>> {
        val result = Requests.requestOriginal(params)

        // onLeft is inline, so this return leaves invoke itself and passes the transport error
        // through unchanged.
        result.onLeft {
            return Either.Left(it)
        }

        // A missing body becomes an empty object, so strict mode then fails on the absent "ro",
        // and lenient mode yields RespData with both fields null.
        val respJson = result.getOrNull() ?: "{}"

        return try {
            val logString = "响应数据: $respJson"
            HSKLog.i("==HSRQUEST==", logString)
            val body = JsonUtils.json.parseToJsonElement(respJson)

            if (body !is JsonObject) {
                val msg = "响应解析错误"
                HSKLog.e("==HSRQUEST==", msg)
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }

            val response = Requests.fixResponseBody(body)

            val resp = if (params.enabled) {
                val roObj = response["ro"]
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val roResult = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roObj)

                val dataJson = response["data"]?.let { JsonUtils.json.decodeFromJsonElement<List<MultiFundDistributionBean>?>(it) }
                RespData(data = dataJson, ro = roResult)
            } else {
                val roJson = response["ro"]
                val ro = roJson?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }

                val dataJson = response["data"]

                // A decoding failure here is logged and becomes null data, whereas in the strict
                // branch it reaches the outer catch.
                val datas = dataJson?.let {
                    try {
                        JsonUtils.json.decodeFromJsonElement<List<MultiFundDistributionBean>?>(it)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): ${e} - ${response["data"]}")
                        null
                    }
                }
                RespData(data = datas, ro = ro)
            }

            // Called before the Right is built, so an exception it throws is turned into a Left by
            // the catch below.
            HSNetwork.responseChain(resp)
            return (Either.Right(resp)) as Either<HttpError, RespData<List<MultiFundDistributionBean>?>>
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: ${e}}")
            return Either.Left(
                HttpError.Unknown(
                    exc = e
                )
            )
        }
    }
}
