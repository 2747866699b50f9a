/*
 * Requests the quote permission and decodes the raw response into a RespData<HqPermissionBean>,
 * following the same steps as the switch request. The raw text comes from
 * Requests.requestOriginal, passes a JSON object check and Requests.fixResponseBody, has "ro" and
 * "data" decoded, and then goes through HSNetwork.responseChain before Right is returned. Unlike
 * that path, it decodes "data" with a nullable serializer through JsonUtils.json directly. Any
 * exception during parsing or the response chain becomes Left(HttpError.Unknown).
 */
package com.hs.kmp.biz.quote.permisson

import arrow.core.Either

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.permisson.bean.HqPermissionBean

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

suspend fun requestHqPermission(params: ApiParams): Either<HttpError, RespData<HqPermissionBean>> {
    val result = Requests.requestOriginal(params)
    // Left from the transport layer is rewrapped with the same HttpError value.
    return when(result){
        is Either.Left -> Either.Left(result.value)
        is Either.Right -> {
            val rawResponse = result.value

            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $rawResponse")
                val jsonElement = JsonUtils.json.parseToJsonElement(rawResponse)
                // Valid JSON that is not an object still yields Left, without reaching the
                // response chain.
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val fixedJsonObj = Requests.fixResponseBody(jsonElement)
                // When enabled, "ro" is mandatory, and its absence returns Left. Data is read from
                // the "data" section of the fixed object.
                val respData = if (params.enabled) {
                    val ro: RespData.Ro = fixedJsonObj["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    } ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    // The nullable serializer lets "data": null decode to null instead of
                    // throwing; any other decode failure here escapes to the outer catch.
                    val data = fixedJsonObj["data"]?.let {
                        JsonUtils.json.decodeFromJsonElement(
                            HqPermissionBean.serializer().nullable, it
                        )
                    }
                    RespData(ro = ro, data = data)
                } else {
                    val ro = fixedJsonObj["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    val data =
                        fixedJsonObj["data"]?.let {
                            // In the lenient branch a decode failure is logged and the data is
                            // left null rather than failing the call.
                            try {
                                JsonUtils.json.decodeFromJsonElement(
                                    HqPermissionBean.serializer().nullable, it
                                )
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${fixedJsonObj["data"]}"
                                )
                                null
                            }
                        }
                    RespData(ro = ro, data = data)
                }

                // Its exceptions are caught below, so a Right is returned only after it completes
                // normally.
                HSNetwork.responseChain(respData)  // 调用响应处理链
                Either.Right(respData)   // 返回解析后的RespData
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}" )
                return Either.Left(HttpError.Unknown(e))
            }

        }
    }
}
