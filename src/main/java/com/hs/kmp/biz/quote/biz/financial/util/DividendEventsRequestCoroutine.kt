/*
 * Performs a dividend events request and turns the raw response text into a typed result: either
 * an HttpError or a RespData holding the decoded list. Transport failures pass through unchanged.
 * Text that is not a JSON object, or that fails to parse, becomes HttpError.Unknown. The
 * params.enabled flag chooses between two decodes. In the strict one, a missing ro or bad data
 * fails the whole call. In the lenient one, both may end up null. Each successful result goes
 * through HSNetwork.responseChain before it is returned.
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
import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 发起请求并将响应解析为 RespData
 */
internal class DividendEventsRequestCoroutine(
    private val params: ApiParams,
) {

    suspend fun request(): Either<HttpError, RespData<List<OptionDividendEvent>?>> {
        return when (val either = Requests.requestOriginal(params)) {
            is Either.Left -> {
                Either.Left(either.value)
            }
            is Either.Right -> {
                try {
                    val responseJson = either.value
                    HSKLog.i("==HSRQUEST==", "响应数据: $responseJson")
                    
                    // Malformed text throws here, and the outer catch turns it into
                    // HttpError.Unknown.
                    val element = JsonUtils.json.parseToJsonElement(responseJson)
                    if (element !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                    
                    Requests.fixResponseBody(element).let { body ->
                        val resData: RespData<List<OptionDividendEvent>?> =
                            if (params.enabled) {
                                // In the strict branch, a missing ro key makes request itself
                                // return Left. A data decode error propagates to the outer catch,
                                // which also yields Left.
                                RespData(
                                    body["ro"]?.let {
                                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                                    } ?: return Either.Left(HttpError.Unknown(Exception("response 异常"))),
                                    body["data"]?.let {
                                        JsonUtils.json.decodeFromJsonElement(
                                            ListSerializer(OptionDividendEvent.serializer()).nullable,
                                            it
                                        )
                                    }
                                )
                            } else {
                                // In the lenient branch, ro may be null. A data decode error is
                                // logged with the url path and raw data, data stays null, and the
                                // call still succeeds.
                                RespData(
                                    body["ro"]?.let {
                                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                                    },
                                    body["data"]?.let {
                                        try {
                                            JsonUtils.json.decodeFromJsonElement(
                                                ListSerializer(OptionDividendEvent.serializer()).nullable,
                                                it
                                            )
                                        } catch (e: Exception) {
                                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${body["data"]}")
                                            null
                                        }
                                    }
                                )
                            }
                        
                        // This runs only on the success path, including lenient results with null
                        // parts; it is skipped for every Left.
                        HSNetwork.responseChain(resData)
                        Either.Right(resData)
                    }
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }
    }
}
