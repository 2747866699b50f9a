/*
 * Runs one request described by ApiParams and turns the raw response text into an Either of
 * HttpError or a RespData holding a string map. Transport errors pass through unchanged. The text
 * is parsed as JSON, normalised by Requests.fixResponseBody and split into an ro part and a data
 * map, with params.enabled choosing a layout that requires ro or one where both parts may be
 * absent. The result goes through HSNetwork.responseChain before it is returned, and any exception
 * on the way becomes HttpError.Unknown.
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
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject

/**
 * 适配挂起请求的地方处理
 */

internal class SuspendRequestWorker(private val params: ApiParams) {

    /**
     * Needed for the casts of decoded nullable maps to Map<String, String>; entries may still hold
     * null at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun run(): Either<HttpError, RespData<Map<String, String>>> {
        val response = Requests.requestOriginal(params)
        when (response) {
            is Either.Left -> {
                val err = response.value
                return Either.Left(err)
            }

            is Either.Right -> {
                val responseStr = response.value
                try {
                    // 开始数据解析
                    HSKLog.i("==HSRQUEST==", "响应数据: $responseStr")
                    val element = JsonUtils.json.parseToJsonElement(responseStr)
                    // Valid JSON that is not an object, such as an array, fails here without
                    // reaching the interceptors.
                    if (element !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        val err = HttpError.Unknown(Exception("response 异常"))
                        return Either.Left(err)
                    }
                    val jsonMap = Requests.fixResponseBody(element)
                    val respData: RespData<Map<String, String>>
                    if (params.enabled) {
                        // 解析加密数据的结构
                        val element1 = jsonMap["ro"]
                        // In this layout a missing ro fails the whole response.
                        if (element1 == null) {
                            val err = HttpError.Unknown(Exception("response 异常"))
                            return Either.Left(err)
                        }
                        val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), element1)
                        val data = JsonUtils.json.decodeFromJsonElement(
                            MapSerializer(String.serializer().nullable, String.serializer().nullable).nullable,
                            jsonMap
                        ) as Map<String, String>?
                        respData = RespData(ro, data)
                    } else {
                        // 解析非加密数据的结构, 防止有的没有data, 而且还一直走 catch, 影响性能
                        var ro: RespData.Ro? = null
                        var data: Map<String, String>? = null

                        // A malformed ro still throws to the outer catch; only the data decode has
                        // its own.
                        val element1 = jsonMap["ro"]
                        if (element1 != null) {
                            ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), element1)
                        }

                        val element2 = jsonMap["data"]
                        if (element2 != null) {
                            try {
                                data = JsonUtils.json.decodeFromJsonElement(
                                    MapSerializer(String.serializer().nullable, String.serializer().nullable).nullable,
                                    element2
                                ) as Map<String, String>?
                            } catch (e: Exception) {
                                // After logging, data stays null, so the caller still gets a Right
                                // carrying ro.
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${jsonMap["data"]}"
                                )
                            }
                        }

                        respData = RespData(ro, data)

                    }

                    // 执行用户的拦截器
                    HSNetwork.responseChain(respData)

                    // The interceptors run inside the try, so an exception they throw also ends as
                    // Left Unknown.
                    return Either.Right(respData)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    val err = HttpError.Unknown(e)
                    return Either.Left(err)
                }
            }
        }
    }
}
