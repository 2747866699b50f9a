/*
 * Sends a request through Requests.requestOriginal and turns the raw response text into
 * RespData<EmptyData?>. Transport errors pass through unchanged as Left. Otherwise the text is
 * parsed, normalized by Requests.fixResponseBody, decoded in one of two ways chosen by
 * params.enabled, and handed to HSNetwork.responseChain before being returned as Right. Exceptions
 * thrown after the request, other than a failed data decode in the second mode, become
 * HttpError.Unknown.
 */
package com.hs.kmp.biz.watchlist.impl

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 发送请求并把响应解析为 RespData<EmptyData?>
 */
internal class GroupRemoveFetch(private val params: ApiParams) {

    /**
     * Returns Left for a transport error, text that cannot be parsed, a JSON value that is not an
     * object, or a missing ro while params.enabled is set.
     */
    suspend operator fun invoke(): Either<HttpError, RespData<EmptyData?>> {
        return when (val result = Requests.requestOriginal(params)) {

            is Either.Left -> Either.Left(result.value)

            is Either.Right -> {

                val responseText = result.getOrElse { "{}" }

                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
                    // 解析JSON字符串
                    when (val jsonElement = JsonUtils.json.parseToJsonElement(responseText)) {
                        is JsonObject -> {
                            // Decoding reads the object returned here, not the raw parsed element.
                            val jsonObject = Requests.fixResponseBody(jsonElement)

                            if (params.enabled) {
                                // 整个 JSON 作为数据解析，ro 字段必须存在
                                val ro = jsonObject["ro"] ?: return Either.Left(HttpError.Unknown(
                                    Exception("response 异常")
                                ))
                                // Data is decoded from the entire object, including ro and any
                                // other top-level keys, not from a data field.
                                RespData<EmptyData?>(
                                    ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro),
                                    data = JsonUtils.json.decodeFromJsonElement<EmptyData?>(jsonObject)
                                )
                            } else {
                                // 分别解析ro和data字段
                                val ro =
                                    jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                                // 解析data字段（如果存在）
                                val data: EmptyData? = jsonObject["data"]?.let { dataElement ->
                                    try {
                                        JsonUtils.json.decodeFromJsonElement<EmptyData?>(dataElement)
                                    } catch (e: Exception) {
                                        HSKLog.e(
                                            "==HSRQUEST==",
                                            "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}"
                                        )
                                        null
                                    }
                                }
                                // Here ro may be null and data may be missing. But a ro that is
                                // present and fails to decode throws to the outer catch, instead
                                // of becoming null the way data does.
                                RespData<EmptyData?>(ro = ro, data = data)
                            }.apply {
                                // The chain runs on each successful result before it is returned;
                                // an exception from it is caught below and turns the call into
                                // Left.
                                HSNetwork.responseChain(this)
                            }.let {
                                return Either.Right(it)
                            }
                        }

                        else -> {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            // A body that parses to an array or a primitive, such as [] or 42, is
                            // rejected here rather than decoded.
                            return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                    }
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }
    }
}
