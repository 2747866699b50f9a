/*
 * Sends a request and parses the raw response string into RespData<CourseBean> by hand. A
 * transport error passes through unchanged. A body that is not a JSON object becomes
 * HttpError.Unknown. In the other cases the object is fixed by Requests.fixResponseBody and
 * decoded in one of two layouts chosen by params.enabled. The result is passed to
 * HSNetwork.responseChain before Right is returned.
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
import com.hs.kmp.biz.platform.bean.CourseBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun requestCryptoCourseOnline(
    params: ApiParams
): Either<HttpError, RespData<CourseBean>> {
    val result = Requests.requestOriginal(params)
    return when(result) {
        is Either.Left -> Either.Left(result.value)
        is Either.Right -> {
            val data = result.value
            try {
                HSKLog.i(message = "响应数据: $data", tag = "==HSRQUEST==")
                val json = JsonUtils.json
                // A parse failure here is caught below and becomes HttpError.Unknown.
                val jsonElement = json.parseToJsonElement(result.value)

                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    val error = Exception("response 异常")
                    return Either.Left(HttpError.Unknown(error))
                }
                val respJson = Requests.fixResponseBody(jsonElement)

                // When enabled, "ro" is required and the whole top-level object is decoded as
                // CourseBean. For example, {"ro":{...},"x":1} gives the bean its fields from the
                // top level, and a missing "ro" returns Left.
                val respData = if (params.enabled) {
                    val roJson = respJson["ro"]
                    if (roJson == null) {
                        val error = Exception("response 异常")
                        return Either.Left(HttpError.Unknown(error))
                    }
                    // A decode exception here or on the next line is not caught locally. It falls
                    // to the outer catch and fails the request.
                    val ro = json.decodeFromJsonElement<RespData.Ro>(roJson)
                    val data = JsonUtils.json.decodeFromJsonElement<CourseBean?>(respJson)
                    RespData(ro, data)
                } else {
                    // In this layout both "ro" and "data" are optional and left null when absent.
                    val ro = respJson["ro"]?.let { json.decodeFromJsonElement<RespData.Ro>(it) }
                    val data = respJson["data"]?.let { subJson ->
                        try {
                            // Only a bad "data" payload is tolerated. It is logged with the path
                            // and becomes null instead of failing the call.
                            json.decodeFromJsonElement<CourseBean?>(subJson)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${respJson["data"]}")
                            null
                        }
                    }
                    RespData(ro, data)
                }
                // responseChain sees every successfully parsed response before it is returned.
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }

}
