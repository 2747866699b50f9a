/*
 * Sends the request described by ApiParams and turns the raw text reply into a RespData of
 * MarketNetBuyBean inside an Either. The steps run in a fixed order: requestOriginal, JSON parse,
 * object check, fixResponseBody, decode, then responseChain. Any exception after the transport
 * call becomes HttpError.Unknown.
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
import com.hs.kmp.biz.stockconnect.bean.MarketNetBuyBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * A Left from requestOriginal is returned as it is, so callers see transport errors and parse
 * errors through the same HttpError type.
 */
suspend fun requestNetBuyData(params: ApiParams): Either<HttpError, RespData<MarketNetBuyBean?>> =
    when(val underlyingResult = Requests.requestOriginal(params)){
        is Either.Right -> {
            val response = underlyingResult.value
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")
                // 第一步：解析JSON（可能抛出SerializationException）
                val jsonElement: JsonElement = JsonUtils.json.parseToJsonElement(response)

                // 验证JSON类型是否为对象
                if(jsonElement !is JsonObject){
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                // 修复响应体，这里修复了一遍数据
                val responseBody = Requests.fixResponseBody(jsonElement)

                // 构建响应数据（可能抛出SerializationException）
                var hsResponseData: RespData<MarketNetBuyBean?>
                // In this branch a missing ro ends the call with Left, and the bean is read from
                // the top level of the body instead of from "data".
                if(params.enabled){
                    hsResponseData = RespData<MarketNetBuyBean?>(
                        responseBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)} ?: return Either.Left(HttpError.Unknown(Exception("response 异常"))),
                        JsonUtils.json.decodeFromJsonElement(MarketNetBuyBean.serializer().nullable, responseBody)
                    )
                }else{
                    // Here a missing ro or missing data simply gives null fields; only a data
                    // decode error is caught locally and turned into null.
                    hsResponseData = RespData<MarketNetBuyBean?>(
                        responseBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)},
                        responseBody["data"]?.let{
                            try {
                                JsonUtils.json.decodeFromJsonElement(MarketNetBuyBean.serializer().nullable, it)
                            }catch (e:Exception){
                                HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${responseBody["data"]}")
                                null
                            }
                        }
                    )
                }
                // responseChain is only reached when decoding succeeds, so it never sees a partly
                // built response.
                HSNetwork.responseChain(hsResponseData)
                Either.Right(hsResponseData)
            }catch (e:Exception){
                // 统一处理所有异常（解析错误/数据结构错误等）
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        is Either.Left -> {
            // The error value is rewrapped to widen the Right type to RespData of
            // MarketNetBuyBean.
            Either.Left(underlyingResult.value)
        }
    }
