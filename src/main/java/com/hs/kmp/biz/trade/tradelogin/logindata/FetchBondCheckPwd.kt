/*
 * Sends the request for the given ApiParams and builds RespData from its ro block and a
 * BondCheckPwdBean. The body must parse as a JSON object. It is passed through
 * Requests.fixResponseBody, then decoded in one of two layouts chosen by params.enabled.
 * HSNetwork.responseChain gets the result before it is returned.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun fetchBondCheckPwd(params: ApiParams): Either<HttpError, RespData<BondCheckPwdBean>> {


    val respBeanResult = Requests.requestOriginal(params)
    // The request's own error is returned unchanged.
    if (respBeanResult is Either.Left) return respBeanResult

    return try {
        val respBody = (respBeanResult as Either.Right).value
        val resPonseBody = "响应数据: $respBody"
        HSKLog.i("==HSRQUEST==", resPonseBody)
        val jsonElement = JsonUtils.json.parseToJsonElement(respBody)
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==","响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val fixedJsonObject = Requests.fixResponseBody(jsonElement)

        // When enabled, ro must be present and the bean is decoded from the whole object rather
        // than a data field.
        val respData = if (params.enabled) {
            val roElement = fixedJsonObject["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)

            val dataBean = JsonUtils.json.decodeFromJsonElement<BondCheckPwdBean?>(fixedJsonObject)
            RespData(ro, dataBean)
        } else {
            // Here ro and data are both optional, and a missing field gives null.
            val ro = fixedJsonObject["ro"]?.let { element -> JsonUtils.json.decodeFromJsonElement<RespData.Ro>(element) }
            val dataBean = fixedJsonObject["data"]?.let { data ->
                try {
                    // A bad data field is logged and becomes null, so the response still succeeds.
                    JsonUtils.json.decodeFromJsonElement<BondCheckPwdBean?>(data)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==","Data解析错误(${params.urlPath}): $e - ${fixedJsonObject["data"]}")
                    null
                }
            }
            RespData(ro, dataBean)
        }

        //数据解析完成，处理response addOn
        HSNetwork.responseChain(respData)
        Either.Right(respData)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==","响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
