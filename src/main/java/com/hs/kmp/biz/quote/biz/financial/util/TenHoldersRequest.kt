/*
 * Performs a share-holder request and turns the raw response into a RespData, returning transport
 * errors, non-object bodies and parse failures as Either.Left. The normalized body is read in one
 * of two shapes chosen by params.enabled, and each successful result passes through
 * HSNetwork.responseChain before being returned as Right.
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
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

internal suspend fun requestTenHolders(params: ApiParams): Either<HttpError, RespData<ShareHoldBean>> {
    val responseEit = Requests.requestOriginal(params)
    // A Left from the transport is rewrapped and returned at once, skipping logging and parsing.
    val response = when (responseEit) {
        is Either.Right -> responseEit.value
        is Either.Left -> return Either.Left(responseEit.value)
    }
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $response")
        val element = JsonUtils.json.parseToJsonElement(response)
        // 如果返回值非Object, 这里先判断一层
        if (element !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val body = Requests.fixResponseBody(element)

        // When enabled, ro is required and the bean is decoded from the whole body rather than
        // from a data field; a failed decode here falls to the outer catch and yields Left.
        val data = if (params.enabled) {
            // 整个响应体即为数据, ro 必须存在
            val ro = body["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            RespData(
                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), ro),
                JsonUtils.json.decodeFromJsonElement(ShareHoldBean.serializer().nullable, body)
            )
        } else {
            val decodedRo = body["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
            // Otherwise ro and data are both optional, and a bad data field is logged and becomes
            // null so the call still succeeds, while a bad ro still throws to the outer catch.
            val decodedData: ShareHoldBean? = body["data"]?.let {
                try {
                    JsonUtils.json.decodeFromJsonElement(ShareHoldBean.serializer().nullable, it)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${body["data"]}")
                    null
                }
            }
            RespData(decodedRo, decodedData)
        }
        HSNetwork.responseChain(data)
        return Either.Right(data)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
