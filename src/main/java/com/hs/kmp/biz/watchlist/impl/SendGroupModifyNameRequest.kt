/*
 * Runs the rename-group HTTP call and turns the raw response text into an Either of HttpError or
 * RespData<EmptyData?>. Requests.requestOriginal gives the body, which is parsed to a JsonObject
 * and passed through Requests.fixResponseBody. The object is then split into ro and data in one of
 * two ways, chosen by params.enabled. The built RespData goes to HSNetwork.responseChain before it
 * is returned as Right.
 */
package com.hs.kmp.biz.watchlist.impl

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

internal suspend fun sendGroupModifyNameRequest(params: ApiParams): Either<HttpError, RespData<EmptyData?>> {
    val responseResult = Requests.requestOriginal(params)

    // A transport error from requestOriginal is passed through unchanged as Left.
    when (responseResult) {
        is Either.Left -> return Either.Left(responseResult.value)
        is Either.Right -> {
            val responseString = responseResult.value as String
            return try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseString")
                val jsonElement = JsonUtils.json.parseToJsonElement(responseString)

                // A body that parses to anything other than a JSON object, such as an array,
                // returns Left Unknown straight out of the function.
                val mutableJsonObject = if (jsonElement is JsonObject) {
                    Requests.fixResponseBody(jsonElement)
                } else {
                    val errorMsg = "response 异常"
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception(errorMsg)))
                }
                // With enabled set, ro must be present, and the whole object, not its data field,
                // is decoded as EmptyData; a body with only data and no ro gives Left Unknown.
                val respData: RespData<EmptyData?> = if (params.enabled) {
                    // ro 必须存在，整个对象作为 data 解析
                    val roJsonObject = mutableJsonObject["ro"]
                    if (roJsonObject == null) {
                        val errorMsg = "response 异常"
                        return Either.Left(HttpError.Unknown(Exception(errorMsg)))
                    }
                    RespData(
                        ro = JsonUtils.json.decodeFromJsonElement(
                            deserializer = RespData.Ro.serializer(),
                            element = roJsonObject
                        ),
                        data = JsonUtils.json.decodeFromJsonElement(
                            deserializer = EmptyData.serializer().nullable,
                            element = mutableJsonObject
                        ),
                    )
                } else {
                    // 分别解析
                    val ro = mutableJsonObject["ro"]?.let { dataJson ->
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), dataJson)
                    }
                    // Here ro and data are each optional. A data decode error is logged and gives
                    // null, but an ro decode error is not caught here and ends in the outer catch
                    // as Left.
                    val data = mutableJsonObject["data"]?.let { dataJson ->
                        try {
                            JsonUtils.json.decodeFromJsonElement(
                                deserializer = EmptyData.serializer().nullable,
                                element = dataJson
                            )
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${mutableJsonObject["data"]}")
                            null
                        }
                    }
                    RespData(
                        ro = ro,
                        data = data,
                    )
                }
                // 外抛数据
                HSNetwork.responseChain(respData)

                Either.Right(respData)
            } catch (e: Exception) {
                // Any exception from parsing, ro decoding or responseChain becomes Left Unknown
                // carrying that exception.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
