/*
 * Sends the request described by the params and turns the raw JSON reply into a RespData carrying
 * the shareholder bean, or into a Left HttpError when the transport fails or the reply cannot be
 * read. After Requests.fixResponseBody normalizes the object, params.enabled picks one of two
 * shapes: ro beside the bean's fields in one object, or separate ro and data keys. Each built
 * response goes through HSNetwork.responseChain before it is returned as Right.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

class InsiderShareholdersRequest(
    private val params: ApiParams
) {

    suspend operator fun invoke(): Either<HttpError, RespData<ShareholderInsiderBean>> {

        return Requests.requestOriginal(params).fold(
            { error ->
                Either.Left(error)
            },
            { rawJson ->
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $rawJson")
                    val rawElement = JsonUtils.json.parseToJsonElement(rawJson)
                    // A reply that parses but is an array or a primitive has no keys to read, so
                    // it is rejected before it reaches fixResponseBody.
                    if (rawElement !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    } else {
                        val fixJson = Requests.fixResponseBody(rawElement)
                        val response: RespData<ShareholderInsiderBean> = if (params.enabled) {
                            // Split responses carry "ro" beside the data fields of the same object
                            val rawValue = fixJson["ro"]
                                ?: return Either.Left(
                                    HttpError.Unknown(
                                        Exception("response 异常")
                                    )
                                )
                            // The whole object, ro included, is decoded as the bean. A failure
                            // here is not caught locally, unlike in the other branch, so it
                            // reaches the outer catch and turns the whole call into Left.
                            RespData(
                                ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(rawValue),
                                data = JsonUtils.json.decodeFromJsonElement<ShareholderInsiderBean?>(fixJson)
                            )
                        } else {
                            // Both keys are optional here, and a missing ro or data leaves that
                            // field null. A malformed data is logged and set to null so the status
                            // can still be returned, but a malformed ro still fails the whole
                            // call.
                            RespData(
                                ro = fixJson["ro"]?.let {
                                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(
                                        it
                                    )
                                },
                                data = fixJson["data"]?.let {
                                    try {
                                        JsonUtils.json.decodeFromJsonElement<ShareholderInsiderBean?>(it)
                                    } catch (e : Exception) {
                                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixJson["data"]}")
                                        null
                                    }
                                }
                            )
                        }

                        // Shared response handlers see the response before the caller does.
                        HSNetwork.responseChain(response)

                        Either.Right(response)
                    }
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }

            }
        )
    }
}
