/*
 * Performs a raw request and turns the response text into a key-point response, mapping transport
 * and parse failures to HttpError. The body must be a JSON object; after fixResponseBody it is
 * decoded in one of two modes chosen by params.enabled. Parsed results go through the network
 * response chain before being returned.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.tradelogin.logindata.KeyPointBean
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

internal suspend fun requestKeyPoints(params: ApiParams): Either<HttpError, RespData<List<KeyPointBean>>> {
    val respEither = Requests.requestOriginal(params)
    // Transport errors pass through unchanged; only a successful raw string is parsed.
    return when (respEither) {
        is Either.Left -> Either.Left(respEither.value)
        is Either.Right -> {
            val respStr = respEither.value
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $respStr")
                val rootEle = JsonUtils.json.parseToJsonElement(respStr)
                // A top-level array or primitive is rejected before any field lookup.
                if (rootEle !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val rootJsonObj = Requests.fixResponseBody(rootEle)
                val respData =
                    if (params.enabled) {
                        val roJsonEle = rootJsonObj["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJsonEle)
                        val data =
                            JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(KeyPointBean.serializer()).nullable,
                                rootJsonObj["data"] ?: JsonNull,
                            )
                        RespData(ro, data)
                    } else {
                        val ro = rootJsonObj["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) } // 解析 "ro" 元素
                        val data =
                            rootJsonObj["data"]?.let {
                                try {
                                    JsonUtils.json.decodeFromJsonElement(
                                        ListSerializer(KeyPointBean.serializer()).nullable,
                                        it,
                                    )
                                } catch (ex: Exception) {
                                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $ex - ${rootJsonObj["data"]}")
                                    null
                                }
                            } // 解析 "data" 元素
                        RespData(
                            ro = ro,
                            data = data,
                        )
                    }
                // Runs for both modes, so the chain also sees responses whose ro or data ended up
                // null.
                HSNetwork.responseChain(respData)
                Either.Right(respData) // 返回结果
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
