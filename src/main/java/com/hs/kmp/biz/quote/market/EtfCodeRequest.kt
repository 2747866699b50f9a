/*
 * Posts the prepared ApiParams, turns the raw response string into a RespData of StockParam lists
 * and reports every failure as an Either.Left. Transport errors from requestOriginal pass through
 * unchanged. Otherwise the body is parsed to a JsonObject, adjusted by fixResponseBody and decoded
 * in one of two modes chosen by params.enabled. The result is then handed to
 * HSNetwork.responseChain and returned as Right.
 */
package com.hs.kmp.biz.quote.market

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.model.StockParam

suspend fun requestEtfCode(params: ApiParams): Either<HttpError, RespData<List<StockParam>>>{
    when (val result = Requests.requestOriginal(params)) {
        is Either.Left -> {
            return Either.Left(result.value)
        }

        is Either.Right -> {
            // Any exception while parsing, decoding or in responseChain becomes HttpError.Unknown.
            try {
                val responseString = result.value
                HSKLog.i("==HSRQUEST==", "响应数据: $responseString")

                // 使用JsonElement进行更灵活的解析（KMP兼容）
                val jsonElement = JsonUtils.json.parseToJsonElement(responseString)

                // Bodies that are arrays or primitives are rejected as Unknown.
                if (jsonElement is kotlinx.serialization.json.JsonObject) {
                    // 先处理响应体
                    val fixedJson = Requests.fixResponseBody(jsonElement)

                    // 然后再进行反序列化 - 使用标准的反序列化方法
                    val responseBean = if (params.enabled) {
                        // ro 必须存在，数据从整个响应体解析
                        val dtElement = fixedJson["ro"]
                        if (dtElement != null){
                            val ro = JsonUtils.decodeFromJsonElement<RespData.Ro>(dtElement)
                            // The list is decoded from the whole fixed body, not from a data
                            // field; if that throws, the outer catch returns Left.
                            val data = JsonUtils.decodeFromJsonElement<List<StockParam>>(fixedJson)
                            RespData(ro, data)
                        } else {
                            // A missing ro is an error in this mode, and responseChain is skipped.
                            val exception = Exception("response 异常")
                            return Either.Left(HttpError.Unknown(exception))
                        }
                    } else {
                        // 否则分别解析 ro 与 data 字段
                        val ro = fixedJson["ro"]?.let { JsonUtils.decodeFromJsonElement<RespData.Ro>(it) }
                        // Here ro and data are both optional; an absent field yields null.
                        val data = fixedJson["data"]?.let {
                            try {
                                JsonUtils.decodeFromJsonElement<List<StockParam>>(it)
                            } catch (e: Exception) {
                                // 如果Data解析失败，记录错误但不影响整个响应
                                HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedJson["data"]}")
                                // A bad data field is only logged, so the result is still Right
                                // with null data.
                                null
                            }
                        }
                        RespData(ro, data)
                    }

                    // 处理响应链
                    HSNetwork.responseChain(responseBean)
                    return Either.Right(responseBean)
                } else {
                    HSKLog.error("==HSRQUEST==", "响应解析错误")
                    val exception = Exception("response 异常")
                    return Either.Left(HttpError.Unknown(exception))
                }
            } catch (e: Exception) {
                HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
                return Either.Left(HttpError.Unknown(e))
            }
        }
    }

}
