/*
 * Sends the request described by the receiver ApiParams and turns the raw response text into a
 * RespData holding a SearchAllBean. A network failure from Requests.requestOriginal is passed
 * through unchanged. Otherwise the text is parsed as JSON, adjusted by Requests.fixResponseBody,
 * decoded in one of two ways depending on the enabled flag, handed to HSNetwork.responseChain and
 * returned. Exceptions raised while parsing become HttpError.Unknown.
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
import com.hs.kmp.bizsearch.bean.SearchAllBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 搜索-获取搜索结果
 */
internal suspend fun ApiParams.requestSearchAll(): Either<HttpError, RespData<SearchAllBean>> {
    when (val res = Requests.requestOriginal(this)) {
        is Either.Left -> return Either.Left(res.value)
        is Either.Right -> {
            try {
                val responseText = res.value
                HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
                val jsonObj = JsonUtils.json.parseToJsonElement(responseText)
                if (jsonObj is JsonObject) {
                    val fixObj = Requests.fixResponseBody(jsonObj)
                    // When enabled, "ro" is required and the whole fixed object, not a "data"
                    // field, is decoded as the SearchAllBean; a missing "ro" returns a Left at
                    // once.
                    val respData = if (enabled) {
                        val roEle = fixObj["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        RespData(
                            ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roEle),
                            data = JsonUtils.json.decodeFromJsonElement(
                                SearchAllBean.serializer().nullable,
                                fixObj
                            )
                        )
                    } else {
                        // 解析Ro部分
                        val roEle = fixObj["ro"]
                        // In this branch a missing "ro" just gives a null ro instead of an error.
                        val ro: RespData.Ro? = roEle?.let {
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                        }

                        // 解析Data部分
                        var data: SearchAllBean? = null
                        val dataEle = fixObj["data"]
                        if (dataEle != null) {
                            // A "data" field that fails to decode is logged and left null, so the
                            // call still succeeds with only ro filled.
                            try {
                                data = JsonUtils.json.decodeFromJsonElement(
                                    SearchAllBean.serializer().nullable,
                                    dataEle
                                )
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "Data解析错误($urlPath): $e - ${fixObj["data"]}")
                            }
                        }
                        RespData(ro = ro, data = data)
                    }


                    // Only a fully decoded response reaches responseChain; the early Left returns
                    // skip it.
                    HSNetwork.responseChain(respData)
                    return Either.Right(respData)
                } else {
                    // Text that parses as JSON but is not an object, such as an array, is treated
                    // as a malformed response.
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
            } catch (e: Exception) {
                // Catches invalid JSON text as well as decoding errors for ro, or for the whole
                // body in the enabled branch.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                return Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
