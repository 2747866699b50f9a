/*
 * Sends a request with these ApiParams and turns the raw response text into an Either: HttpError
 * on the left, RespData<OptionNewsBean> on the right. A transport failure from
 * Requests.requestOriginal passes through unchanged. Otherwise the text is parsed to a JSON
 * object, passed through Requests.fixResponseBody, and decoded in one of two modes chosen by
 * enabled. Any exception during parsing or decoding becomes HttpError.Unknown, and a successful
 * result goes to HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.biz.quote.options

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
import com.hs.kmp.biz.quote.options.bean.OptionNewsBean
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun ApiParams.requestOptionNews(): Either<HttpError, RespData<OptionNewsBean>> {
    return when (val originalResult = Requests.requestOriginal(this)) {
        is Either.Left -> originalResult.value.left()
        is Either.Right -> {
            val result = originalResult.value
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $result")
                val jsonElement: JsonElement = JsonUtils.json.parseToJsonElement(result)
                // A top-level array or primitive is rejected here, because every field below is
                // read by key.
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    val exp = Exception("response 异常")
                    return HttpError.Unknown(exp).left()
                }
                val responseBody: JsonObject = Requests.fixResponseBody(jsonElement)
                // When enabled, a missing "ro" returns an error, and the bean is decoded from the
                // whole body rather than from a "data" field; a failed decode reaches the outer
                // catch.
                val resData: RespData<OptionNewsBean> = if (this.enabled) {
                    // 必须接受ro
                    val ro = responseBody["ro"]?.let { roEle ->
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roEle)
                    } ?: return HttpError.Unknown(Exception("response 异常")).left()
                    val data = JsonUtils.json.decodeFromJsonElement<OptionNewsBean>(responseBody)
                    RespData(ro = ro, data = data)
                } else {
                    // 不必接收 ro，data也可能解析异常
                    val ro = responseBody["ro"]?.let { roEle ->
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roEle)
                    }
                    // When not enabled, ro may be null, and a bad "data" field is only logged, so
                    // data stays null and the request does not fail.
                    var data: OptionNewsBean? = null
                    responseBody["data"]?.let { dataEle ->
                        try {
                            data = JsonUtils.json.decodeFromJsonElement<OptionNewsBean>(dataEle)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${this.urlPath}): $e - ${responseBody["data"]}")
                        }
                    }
                    RespData(ro = ro, data = data)
                }
                /**
                 * 额外收集
                 */
                HSNetwork.responseChain(resData)
                return resData.right()
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                return HttpError.Unknown(e).left()
            }
        }
    }
}
