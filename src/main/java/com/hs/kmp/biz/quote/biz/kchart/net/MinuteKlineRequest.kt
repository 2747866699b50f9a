/*
 * Sends a raw request and parses the body into RespData<KLineBean>, choosing one of two body
 * layouts by params.enabled. The result then goes through the response chain before it is
 * returned. Transport errors come back unchanged as Left. A non-object body, a missing ro in
 * enabled mode, or any exception in parsing or the chain becomes HttpError.Unknown.
 */
package com.hs.kmp.biz.quote.biz.kchart.net

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.kchart.bean.KLineBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal class MinuteKlineRequest(
    private val params: ApiParams,
) {
    suspend operator fun invoke(): Either<HttpError, RespData<KLineBean>> {
        // The return inside mapLeft leaves invoke itself, so only a Right body reaches the parsing
        // below.
        val result: String =
            Requests
                .requestOriginal(params)
                .mapLeft { error ->
                    return error.left() // 直接从整个函数返回 Left<HttpError>
                }.getOrElse { "{}" }

        try {
            // 打印响应数据
            HSKLog.i("==HSRQUEST==", "响应数据: $result")

            // 解析响应数据
            val element = JsonUtils.json.parseToJsonElement(result)

            // 如果响应不是 JsonObject 类型，则返回错误
            if (element !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return HttpError.Unknown(Exception("response 异常")).left()
            }

            // 修复响应体
            val bodyObj = Requests.fixResponseBody(element)

            // 构建 RespData，根据 params.enabled 使用不同的解析方式
            val respData =
                if (params.enabled) {
                    // In enabled mode ro is required, and the whole body, not a data field, is
                    // decoded as KLineBean; a decoding exception goes to the outer catch.
                    val roJsonValue = bodyObj["ro"] ?: return HttpError.Unknown(Exception("response 异常")).left()

                    RespData(
                        // 解析 Ro 数据
                        ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJsonValue),
                        // 整个响应体解析为 KLineBean
                        data = JsonUtils.json.decodeFromJsonElement<KLineBean>(bodyObj),
                    )
                } else {
                    // Otherwise ro and data are both optional. A bad data field is logged and
                    // becomes null, but a bad ro still fails the whole request through the outer
                    // catch.
                    RespData(
                        // 解析 Ro 数据
                        ro = bodyObj["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) },
                        // 解析 Data 数据
                        data =
                            try {
                                bodyObj["data"]?.let { element ->
                                    JsonUtils.json.decodeFromJsonElement<KLineBean>(element)
                                }
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${bodyObj["data"]}")
                                null
                            },
                    )
                }

            // 执行响应链
            HSNetwork.responseChain(respData)
            // 返回成功结果
            return respData.right()
        } catch (e: Exception) {
            // 打印解析错误信息
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            // This catch also covers exceptions from HSNetwork.responseChain, so callers see
            // HttpError.Unknown carrying the cause.
            return HttpError.Unknown(e).left()
        }
    }
}
