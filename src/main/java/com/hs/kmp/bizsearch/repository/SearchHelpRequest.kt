/*
 * Performs the raw request for the given ApiParams and turns the text body into either an
 * HttpError or a RespData holding a SearchHelpBean. Transport errors pass through unchanged. A
 * non-object body, or any exception while parsing, becomes HttpError.Unknown. The root goes
 * through fixResponseBody and is decoded in a layout chosen by params.enabled. The result then
 * goes through HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.bizsearch.repository

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchHelpBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

class SearchHelpRequest(private val params: ApiParams) {
    suspend operator fun invoke(): Either<HttpError, RespData<SearchHelpBean>> {
        return when (val original = Requests.requestOriginal(params)) {
            is Either.Left -> Either.Left(original.value)
            is Either.Right -> try {
                val response = original.value
                HSKLog.i("==HSRQUEST==", "响应数据: $response")
                val json = JsonUtils.json
                val element = json.parseToJsonElement(response)
                // A JSON array or primitive body is rejected here, before any field lookup.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    Either.Left(HttpError.Unknown(Exception("response 异常")))
                } else {
                    val root = Requests.fixResponseBody(element)
                    val respData = if (params.enabled) {
                        // the whole body is decoded as the bean, "ro" is mandatory
                        val roElement = root["ro"]
                            ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        RespData<SearchHelpBean>(
                            ro = json.decodeFromJsonElement(RespData.Ro.serializer(), roElement),
                            data = json.decodeFromJsonElement(SearchHelpBean.serializer().nullable, root),
                        )
                    } else {
                        // In this layout both ro and data are optional. A missing key leaves that
                        // field null.
                        RespData<SearchHelpBean>(
                            ro = root["ro"]?.let {
                                json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                            },
                            data = root["data"]
                                ?.let {
                                    // A data field that fails to decode is logged with the URL
                                    // path and becomes null. The response still succeeds, carrying
                                    // only ro.
                                    try {
                                        json.decodeFromJsonElement(SearchHelpBean.serializer().nullable, it)
                                    } catch (e: Exception) {
                                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${root["data"]}")
                                        null
                                    }
                                },
                        )
                    }

                    HSNetwork.responseChain(respData)

                    Either.Right(respData)
                }
            } catch (e: Exception) {
                // Failures not caught above end here as Unknown. These include a bad ro and, in
                // the enabled layout, a root that does not decode as the bean.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
