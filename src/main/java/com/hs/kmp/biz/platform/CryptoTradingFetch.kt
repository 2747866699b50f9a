/*
 * Performs the raw request described by params and turns its text into an Either, with Left
 * holding an HttpError and Right a RespData of CryptoCurrencyTradingBean. A transport error is
 * returned as Left unchanged. Otherwise the text is parsed, the object is normalized by
 * Requests.fixResponseBody, and it is decoded in one of two shapes chosen by params.enabled. Any
 * exception while parsing becomes HttpError.Unknown. A built RespData goes through
 * HSNetwork.responseChain before it is returned as Right.
 */
package com.hs.kmp.biz.platform

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.agreement.CryptoCurrencyTradingBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

class CryptoTradingFetch(
    private val params: ApiParams,
) {

    suspend fun fetch(): Either<HttpError, RespData<CryptoCurrencyTradingBean>> {
        val response =
            Requests.requestOriginal(params)
        if (response is Either.Left) {
            return Either.Left(response.value as HttpError)
        }

        val responseData = (response as Either.Right).value as String
        try {
            HSKLog.i("==HSRQUEST==", "响应数据: $responseData")
            val element = JsonUtils.json.parseToJsonElement(responseData)

            if (element !is JsonObject) {
                HSKLog.e(
                    "==HSRQUEST==",
                    "响应解析错误"
                )
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val body = element
                .let { Requests.fixResponseBody(it) }
            // When enabled, ro is required and the bean is decoded from the whole body rather than
            // from a data field. A missing ro returns Left from inside the constructor call, and a
            // bean decode error falls through to the outer catch.
            val respData: RespData<CryptoCurrencyTradingBean> = if (params.enabled) {
                RespData(
                    ro = body["ro"]
                        ?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                        ?: run {
                            return Either.Left(
                                HttpError.Unknown(
                                    Exception("response 异常")
                                )
                            )
                        },
                    data = JsonUtils.json.decodeFromJsonElement(CryptoCurrencyTradingBean.serializer().nullable, body)
                )
            } else {
                // Otherwise both parts are optional, so a missing ro or data gives null. A data
                // decode error is logged and becomes null instead of failing the whole response.
                RespData(
                    ro = body["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), body["ro"]!!) },
                    data = body["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(CryptoCurrencyTradingBean.serializer().nullable, it)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${body["data"]}")
                            null
                        }
                    }
                )
            }

            HSNetwork.responseChain(respData)
            val result = Either.Right(respData)
            return result
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            return Either.Left(HttpError.Unknown(e))
        }
    }
}
