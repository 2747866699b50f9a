/*
 * Turns the raw body from Requests.requestOriginal into an Either. A Left from the request passes
 * through unchanged. A body that decodes into RespData<MarketFundBean> goes through
 * HSNetwork.responseChain and comes back as Right, and a parse failure becomes
 * Left(HttpError.Unknown).
 */
package com.hs.kmp.biz.stockconnect

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.stockconnect.bean.MarketFundBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 挂起函数实现fundCycleAll请求
 */
suspend fun requestFundCycleAllSuspend(
    params: ApiParams,
): Either<HttpError, RespData<MarketFundBean>> {
    // 1. 发起请求，获取响应数据
    return when (val res = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(res.value) // 串联左侧错误
        is Either.Right -> {
            // 2. 取出 response body 字符串
            val bodyString = res.value
            // Exceptions from parsing, decoding, fixResponseBody or responseChain are all caught
            // below and returned as Left instead of being thrown.
            try {
                // 3. 解析并修正响应，交给响应链处理
                HSKLog.i("==HSRQUEST==", "响应数据: $bodyString")
                val rootJson = JsonUtils.json.parseToJsonElement(bodyString)
                // Only an object can be read by key; an array or primitive at the top level
                // returns Left before responseChain runs.
                if (rootJson !is JsonObject) {
                    // top-level非object
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val fixedRoot = Requests.fixResponseBody(rootJson)
                val data =
                    if(params.enabled){
                        RespData(
                            ro = fixedRoot["ro"]?.let { element ->
                                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(element)
                            }?: return Either.Left(HttpError.Unknown(Exception("response 异常"))),
                            data = JsonUtils.json.decodeFromJsonElement<MarketFundBean?>(fixedRoot)
                        )
                    }else{
                        // When enabled is not set, both keys are optional, and a missing "ro" or
                        // "data" leaves that field null.
                        RespData(
                            ro = fixedRoot["ro"]?.let { element ->
                                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(element)
                            },
                            data = fixedRoot["data"]?.let { element ->
                                try {
                                    // A "data" value that fails to decode is logged and becomes
                                    // null, so the call still returns Right.
                                    JsonUtils.json.decodeFromJsonElement<MarketFundBean?>(element)
                                } catch (e: Exception) {
                                    HSKLog.e(
                                        "==HSRQUEST==",
                                        "Data解析错误(${params.urlPath}): $e - ${fixedRoot["data"]}"
                                    )
                                    null
                                }
                            }
                        )

                    }
                // If responseChain throws, the outer catch turns the result into Left.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
