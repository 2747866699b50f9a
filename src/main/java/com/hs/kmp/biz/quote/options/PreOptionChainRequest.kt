/*
 * Performs the raw option chain request and turns the response text into RespData holding a
 * List<OptionChainItem>. The text is parsed, passed through Requests.fixResponseBody, then split
 * into its ro and data fields: strictly when params.enabled is set, leniently otherwise. Every
 * parse or decode exception outside the lenient data decode ends as Left(HttpError.Unknown).
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 期权链请求处理器
 */
class PreOptionChainRequest(private val params: ApiParams) {

    /**
     * 请求期权链数据
     * 使用 List<OptionChainItem> 解析，支持 ro/data 结构
     */
    suspend fun request(): Either<HttpError, RespData<List<OptionChainItem>>> {
        // A transport error is re-wrapped, since the Right type differs from the call's own.
        return when (val response = Requests.requestOriginal(params)) {
            is Either.Left -> Either.Left(response.value)
            is Either.Right -> {
                try {
                    val responseStr = response.value
                    HSKLog.i(
                        message = "响应数据: $responseStr",
                        tag = "==HSRQUEST=="
                    )
                    val bodyJSONEle =
                        JsonUtils.json.parseToJsonElement(responseStr)

                    // A body that parses to an array or a primitive is logged and returned as
                    // Left.
                    if (bodyJSONEle is JsonObject) {
                        val fixedObj = Requests.fixResponseBody(bodyJSONEle)
                        // With isEnabled, ro is required and its absence returns Left for the
                        // whole call. Data is decoded from the data field of the fixed body, and a
                        // decode error there ends as Left.
                        val apiResult: RespData<List<OptionChainItem>> = if (params.enabled) {
                            val roEleJSON = fixedObj["ro"]
                                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                            // A malformed ro throws here and is turned into Left by the outer
                            // catch.
                            val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roEleJSON)
                            // getValue throws when the body has no data key, so a body carrying
                            // only ro gives Left in this branch.
                            val data: List<OptionChainItem> = JsonUtils.json.decodeFromJsonElement(fixedObj.getValue("data"))
                            RespData(ro, data)
                        } else {
                            // ro is optional here, but a present, malformed ro still throws to the
                            // outer catch.
                            val ro = fixedObj["ro"]?.let {
                                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                            }
                            // Only the data decode is caught locally. For example, when data is a
                            // string, the error is logged, data becomes null and the call still
                            // returns Right.
                            val data = try {
                                fixedObj["data"]?.let { JsonUtils.json.decodeFromJsonElement<List<OptionChainItem>>(it) }
                            } catch (e: Exception) {
                                HSKLog.error(
                                    message = "Data解析错误(${params.urlPath}): $e - ${fixedObj["data"]}",
                                    tag = "==HSRQUEST=="
                                )
                                null
                            }
                            RespData(ro, data)
                        }
                        // Both branches pass the result to HSNetwork.responseChain before
                        // returning Right.
                        HSNetwork.responseChain(apiResult)
                        Either.Right(apiResult)
                    } else {
                        HSKLog.error(
                            message = "响应解析错误",
                            tag = "==HSRQUEST=="
                        )
                        Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                } catch (e: Exception) {
                    HSKLog.error(
                        message = "响应解析错误: $e}",
                        tag = "==HSRQUEST=="
                    )
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }
    }
}
