/*
 * Performs a permission request and turns the raw response text into a RespData<LV2SwitchBean>.
 * Requests.requestOriginal supplies the text, which is parsed to JSON, must be an object, and is
 * passed through Requests.fixResponseBody before its "ro" and "data" members are decoded.
 * HSNetwork.responseChain then receives the result before it is returned as Right. params.enabled
 * decides how strict the decoding is. grabPermissionResult wraps an already built RespData as a
 * suspend block.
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
import com.hs.kmp.biz.quote.permisson.bean.LV2SwitchBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

suspend fun grabPermissionRequest(params: ApiParams): Either<HttpError, RespData<LV2SwitchBean>> {
    val result = Requests.requestOriginal(params)
    // Transport failures are passed through unchanged as Left; only a Right carries text to parse.
    return when (result) {
        is Either.Left -> Either.Left(result.value)
        is Either.Right -> {
            val rawResponse = result.value

            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $rawResponse")
                val jsonElement = JsonUtils.json.parseToJsonElement(rawResponse)
                // A JSON array or primitive, for example "[]", is rejected here before any field
                // lookup.
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val fixedJsonObj = Requests.fixResponseBody(jsonElement)
                // When enabled, "ro" is required, and a missing one returns Left. Data is decoded
                // from its "data" field.
                val respData = if (params.enabled) {
                    val ro: RespData.Ro = fixedJsonObj["ro"]?.let {
                        JsonUtils.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    } ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    // In this branch a failing data decode is not caught locally, so the outer
                    // catch turns it into Left.
                    val data = fixedJsonObj["data"]?.let {
                        JsonUtils.decodeFromJsonElement(LV2SwitchBean.serializer(), it)
                    }
                    RespData(ro = ro, data = data)
                } else {
                    val ro = fixedJsonObj["ro"]?.let {
                        JsonUtils.decodeFromJsonElement(
                            RespData.Ro.serializer(),
                            it
                        )
                    }
                    val data =
                        fixedJsonObj["data"]?.let {
                            // Here a bad "data" section is logged with the URL path and becomes
                            // null, so the call still succeeds, with ro possibly null too.
                            try {
                                JsonUtils.decodeFromJsonElement(LV2SwitchBean.serializer(), it)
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

                // Runs after decoding and before the Right is returned; an exception it throws is
                // caught below and yields Left.
                HSNetwork.responseChain(respData)  // 调用响应处理链
                Either.Right(respData)   // 返回解析后的RespData
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                return Either.Left(
                    HttpError.Unknown(
                        e
                    )
                )
            }
        }
    }
}

// Suspend block that hands back an already obtained result.
fun grabPermissionResult(respData: RespData<LV2SwitchBean>): suspend CoroutineScope.() -> RespData<LV2SwitchBean> = {
    respData
}
