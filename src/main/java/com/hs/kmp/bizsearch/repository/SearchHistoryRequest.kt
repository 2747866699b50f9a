/*
 * Sends the search-history request and turns its raw response text into a RespData of status block
 * and SearchHistoryBean. Transport errors pass through unchanged, while a non-object body or parse
 * exception becomes HttpError.Unknown; decoded data goes through responseChain before return.
 */
package com.hs.kmp.bizsearch.repository

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchHistoryBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun requestSearchHistory(params: ApiParams): Either<HttpError, RespData<SearchHistoryBean>> {
    val requestRes = Requests.requestOriginal(params)
    if (requestRes is Either.Left) {
        val error = requestRes.value
        return Either.Left(error)
    }
    // Past the Left check this is always a Right, so the "{}" fallback is not reached.
    val responseStr = requestRes.getOrElse { "{}" }
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $responseStr")
        val json = JsonUtils.json
        val body = json.parseToJsonElement(responseStr)
        if (body !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val fixedBody = Requests.fixResponseBody(body)
        // 解析为数据对象
        val data = if (params.enabled) {
            val ro = fixedBody["ro"]?.let {
                json.decodeFromJsonElement<RespData.Ro>(it)
            } ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            val data = json.decodeFromJsonElement<SearchHistoryBean?>(fixedBody)
            RespData(ro, data)
        } else {
            // Otherwise "ro" and "data" are optional, and a data decode error is logged and nulled
            // instead of failing.
            val ro = fixedBody["ro"]?.let {
                json.decodeFromJsonElement<RespData.Ro>(it)
            }
            val data = fixedBody["data"]?.let {
                try {
                    json.decodeFromJsonElement<SearchHistoryBean?>(it)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedBody["data"]}")
                    null
                }
            }
            RespData(ro, data)
        }
        HSNetwork.responseChain(data)
        return Either.Right(data)
    } catch (e: Exception) {
        val error = "响应解析错误: $e}"
        HSKLog.e("==HSRQUEST==", error)
        return Either.Left(HttpError.Unknown(e))
    }
}
