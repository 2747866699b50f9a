/*
 * Sends a request and turns the raw body into RespData<EmptyData?>, or into an HttpError.
 * Transport failures pass through unchanged. A body that is not a JSON object is rejected.
 * Otherwise the body is normalised by fixResponseBody, and params.enabled chooses strict or
 * lenient parsing. Each successful result is passed to HSNetwork.responseChain before it is
 * returned, and any exception thrown while parsing becomes HttpError.Unknown.
 */
package com.hs.kmp.biz.watchlist.impl

import arrow.core.Either
import arrow.core.left
import arrow.core.right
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

private const val TAG = "==HSRQUEST=="

@Suppress("TooGenericExceptionCaught")
internal suspend fun requestAndParse(params: ApiParams): Either<HttpError, RespData<EmptyData?>> =
    when (val responseEither = Requests.requestOriginal(params)) {
        is Either.Left -> responseEither.value.left()
        is Either.Right -> try {
            val resp = responseEither.value
            HSKLog.i(TAG, "响应数据: $resp")
            val jsonElement = JsonUtils.json.parseToJsonElement(resp)
            // A body such as "[1]" or "42" is valid JSON but not an object, so it is rejected here
            // without any decoding.
            if (jsonElement !is JsonObject) {
                HSKLog.e(TAG, "响应解析错误")
                val error = Exception("response 异常")
                return HttpError.Unknown(error).left()
            } else {
                val fixContent = Requests.fixResponseBody(jsonElement)
                val respData: RespData<EmptyData?> = if (params.enabled) {
                    // In strict mode "ro" must be present: a missing key returns Unknown from the
                    // whole function through the non-local return, and an ro value that does not
                    // decode throws into the outer catch.
                    val roData = fixContent["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                    } ?: run {
                        val error = Exception("response 异常")
                        return HttpError.Unknown(error).left()
                    }
                    // Strict mode decodes the whole normalised object as the payload, not just its
                    // "data" field.
                    val data = JsonUtils.json.decodeFromJsonElement<EmptyData?>(fixContent)
                    RespData(ro = roData, data = data)
                } else {
                    // In lenient mode a missing "ro" simply leaves roData null.
                    val roData = fixContent["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                    }
                    // A "data" field that fails to decode is logged with the URL path and becomes
                    // null, and the call still returns success.
                    val data = fixContent["data"]?.let {
                        try {
                            @Suppress("TooGenericExceptionCaught")
                            JsonUtils.json.decodeFromJsonElement<EmptyData?>(it)
                        } catch (e: Exception) {
                            HSKLog.e(
                                TAG,
                                "Data解析错误(${params.urlPath}): $e - ${fixContent["data"]}",
                            )
                            null
                        }
                    }
                    RespData(ro = roData, data = data)
                }
    
                // This is reached only on the success paths, and its return value is ignored.
                HSNetwork.responseChain(respData)
                respData.right()
            }
    
        } catch (e: Exception) {
            // This catches exceptions from parsing, fixResponseBody, strict ro decoding and
            // responseChain alike.
            HSKLog.e(TAG, "响应解析错误: $e}")
            HttpError.Unknown(e).left()
        }
    }
