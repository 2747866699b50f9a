/*
 * Runs a raw request and decodes the body into a RespData of HotListBean, and returns failures as
 * Either.Left instead of throwing. The body must parse to a JsonObject. That object goes through
 * Requests.fixResponseBody and is then decoded in one of two layouts, chosen by params.enabled. A
 * successful result passes through HSNetwork.responseChain before it is returned as Right.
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
import com.hs.kmp.biz.platform.bean.HotListBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun requestHotNewsBlock(
    params: ApiParams
): Either<HttpError, RespData<HotListBean>> {
    val originalData = Requests.requestOriginal(params)
    // A transport error from requestOriginal is returned unchanged as Left.
    val bodyString = when (originalData) {
        is Either.Left -> return Either.Left(originalData.value)
        is Either.Right -> originalData.value
    }
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $bodyString")
        val jsonElement = JsonUtils.json.parseToJsonElement(bodyString)
        if (jsonElement is JsonObject) {
            val response = Requests.fixResponseBody(jsonElement)
            // For {"ro":{...},"items":[...]}, the enabled branch decodes the whole object as the
            // bean; the other branch finds no "data" key and gives null data.
            val result = if (params.enabled) {
                // "ro" is required here and the whole body is decoded as the data
                val roJson =
                    response["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                RespData(
                    ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJson),
                    data = JsonUtils.json.decodeFromJsonElement<HotListBean?>(response)
                )
            } else RespData(
                ro = response["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) },
                data = response["data"]?.let {
                    // Only a failure to decode data is tolerated here, since it is logged and
                    // becomes null, while a failure to decode ro reaches the outer catch and
                    // returns Left.
                    try {
                        JsonUtils.json.decodeFromJsonElement<HotListBean?>(it)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${response["data"]}")
                        null
                    }
                }
            )
            // An exception thrown from responseChain is also turned into Left by the outer catch.
            HSNetwork.responseChain(result)
            return Either.Right(result)
        } else {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
