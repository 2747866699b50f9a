/*
 * Sends a password-login request and turns the raw response text into Either an HttpError or a
 * RespData<TransLoginBean>. Network errors from Requests.requestOriginal pass through unchanged.
 * On success the text is logged, parsed as JSON, passed through Requests.fixResponseBody and
 * decoded in one of two shapes, chosen by the ApiParams enabled flag. Each decoded result goes
 * through HSNetwork.responseChain before it is returned, and any exception along the way becomes
 * HttpError.Unknown.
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
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 发起密码登录请求，并将响应解析为 RespData<TransLoginBean>
 */
internal suspend fun ApiParams.tradePwdLoginResponse(): Either<HttpError, RespData<TransLoginBean>> {
    return Requests.requestOriginal(this).fold(
        ifLeft = {
            // 网络请求错误
            it.left()
        },
        ifRight = { responseText ->
            try {
                // Print Response
                HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
                // 判断是否解析成功
                when (val resp = JsonUtils.json.parseToJsonElement(responseText)) {
                    // 成功解析成JsonObject
                    is JsonObject -> {
                        Requests.fixResponseBody(resp).let { body ->
                            val serializer = if (this.enabled) {// 在有ro的情况下解析returnCode 并把整个响应体交给对应的类去解析
                                // When enabled is set, a missing "ro" key returns an error at
                                // once, and TransLoginBean is decoded from the whole body's
                                // top-level fields rather than from a "data" key.
                                body["ro"]?.let {
                                    RespData(
                                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it),
                                        JsonUtils.json.decodeFromJsonElement(
                                            TransLoginBean.serializer().nullable,
                                            body
                                        )
                                    )
                                } ?: return HttpError.Unknown(Exception("response 异常")).left()
                            } else {
                                // 尝试获取ro
                                val ro =
                                    body["ro"]?.let {
                                        // Unlike the data decode below, a malformed "ro" is not
                                        // caught here, so it fails the whole call through the
                                        // outer catch.
                                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                                    }
                                
                                // 尝试从data字段获取并解析
                                val data = body["data"]?.let {
                                    // A bad "data" value is only logged and leaves data null, so
                                    // the call still succeeds with ro alone.
                                    try {
                                        JsonUtils.json.decodeFromJsonElement(TransLoginBean.serializer().nullable, it)
                                    } catch (e: Exception) {
                                        HSKLog.e("==HSRQUEST==", "Data解析错误(${urlPath}): ${e} - ${body["data"]}")
                                        null
                                    }
                                }
                                
                                // 构造响应对象
                                RespData(ro, data)
                            }
                            // Check
                            HSNetwork.responseChain(serializer)
                            // Ok
                            return serializer.right()
                        }
                    }
                    else -> {}
                }
                // Unknown Error
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                // This is reached when the text is valid JSON but not an object, such as an array
                // or a bare value.
                HttpError.Unknown(Exception("response 异常")).left()
            } catch (e: Exception) {
                HSKLog.e(
                    "==HSRQUEST==", "响应解析错误: ${e}}"
                )
                // This covers malformed JSON, decode failures and anything thrown by
                // fixResponseBody or responseChain.
                HttpError.Unknown(e).left()
            }
        }
    )
}
