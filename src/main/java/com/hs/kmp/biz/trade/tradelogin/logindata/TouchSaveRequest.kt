/*
 * Performs the raw request for the touch login bean and turns the body into RespData. It returns
 * Left with an HttpError for a request failure, a body that is not a JSON object, or any exception
 * while parsing. With enabled set, ro must be present and the bean is decoded from the whole
 * response object. Otherwise ro and data are each optional, and a data field that fails to decode
 * is only logged and leaves data null.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

suspend fun touchSaveRequest(params: ApiParams): Either<HttpError, RespData<TouchSaveBean?>> {
    val originalResult = Requests.requestOriginal(params)
    if (originalResult.isLeft()) {
        return originalResult.leftOrNull()!!.left()
    }
    // A Right holding null is parsed as an empty JSON object.
    var responseBody: String = originalResult.getOrNull()
            ?: "{}"
    try {
        HSKLog.i("==HSRQUEST==","响应数据: $responseBody")
        // 解析json postResponse，拿到ro字段和data字段
        val parseResult = JsonUtils.json.parseToJsonElement(responseBody)
        // 判断string转jsonObj是否成功
        if (parseResult !is JsonObject) {
            val text = "response 异常"
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return HttpError.Unknown(Exception(text)).left()
        }
        val jsonObject = Requests.fixResponseBody(parseResult)
        var data: RespData<TouchSaveBean?>
        // For example, a body {"ro":{…},"data":{…}} gives a bean read from the top-level keys in
        // this branch, but from the nested data object in the else branch.
        if (params.enabled) {
            // 当enabled为true时，ro字段必须存在
            requireNotNull(jsonObject["ro"]) { return HttpError.Unknown(Exception("response 异常")).left() }
            // 解析ro字段
            val ro: RespData.Ro =  JsonUtils.json.decodeFromJsonElement(JsonUtils.json.serializersModule.serializer(), jsonObject["ro"]!!)
            // 将整个响应对象解析为data
            val datas = JsonUtils.json.decodeFromJsonElement(JsonUtils.json.serializersModule.serializer<TouchSaveBean?>(), jsonObject)
            data = RespData(ro, datas)
        } else {
            // 当enabled为false时，分别解析ro字段和data字段
            val ro: RespData.Ro? = jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement(JsonUtils.json.serializersModule.serializer<RespData.Ro>(), it) }
            var datas:  TouchSaveBean? = null
            try {
                datas = jsonObject["data"]?.let { JsonUtils.json.decodeFromJsonElement(JsonUtils.json.serializersModule.serializer<TouchSaveBean?>(), it) }
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==","Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}")
            }
            data = RespData(ro, datas)
        }
        HSNetwork.responseChain(data)
        return data.right()
    }catch (e : Exception){
        HSKLog.e("==HSRQUEST==","响应解析错误: $e}")
        return HttpError.Unknown(e).left()
    }
}
