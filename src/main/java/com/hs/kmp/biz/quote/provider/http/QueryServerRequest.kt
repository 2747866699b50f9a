/*
 * Works like queryServerPost but decodes a BondIndexBean. It gives the same left results for
 * transport errors, a non-object body and parse exceptions, and it passes the data through
 * HSNetwork.responseChain before returning it on the right.
 */
package com.hs.kmp.biz.quote.provider.http

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.basic.bean.BondIndexBean
import kotlinx.serialization.json.JsonObject

internal suspend fun queryServerRequest(
    params: ApiParams
): Either<HttpError, RespData<BondIndexBean?>> {
    return Requests.requestOriginal(params).flatMap { jsonString ->
        try {
            HSKLog.i("==HSRQUEST==", "响应数据: $jsonString")

            val element = JsonUtils.json.parseToJsonElement(jsonString)
            if (element !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return@flatMap HttpError.Unknown(Exception("response 异常")).left()
            }
            // ro and data are read from the object returned by fixResponseBody, not from the raw
            // element.
            val jsonObj = Requests.fixResponseBody(element)
            // With enabled, a missing ro returns a left. The bean is decoded from the whole object
            // rather than from its data field, so a failure there reaches the outer catch.
            val respData = if (params.enabled) {
                RespData(
                    jsonObj["ro"]?.let { JsonUtils.decode<RespData.Ro>(it) }
                        ?: return@flatMap HttpError.Unknown(Exception("response 异常")).left(),
                    JsonUtils.decode<BondIndexBean?>(jsonObj)
                )
            } else {
                // Without enabled, ro is optional, and a data field that fails to decode is logged
                // and becomes null.
                RespData(
                    jsonObj["ro"]?.let { JsonUtils.decode<RespData.Ro>(it) },
                    jsonObj["data"]?.let {
                        try {
                            JsonUtils.decode<BondIndexBean?>(it)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObj["data"]}")
                            null
                        }
                    }
                )
            }
            HSNetwork.responseChain(respData)
            respData.right()
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            HttpError.Unknown(e).left()
        }
    }
}
