/*
 * Sends a request and parses its raw text into a RespData of option chain items, returning an
 * HttpError on the left for any failure. The text must parse to a JSON object, which
 * Requests.fixResponseBody adjusts before the ro and data fields are decoded. params.enabled
 * selects strict parsing, where a missing ro is an error and a bad data field fails the whole
 * call, or lenient parsing, where either may end up null. Each successful result passes through
 * HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.builtins.ListSerializer

suspend fun requestOptionChainData(
    params: ApiParams,
): Either<HttpError, RespData<List<OptionChainItem>>> {
    // A transport error is returned unchanged, and only a successful raw response is parsed.
    Requests.requestOriginal(params = params).fold(
        ifLeft = { err -> return err.left() },
        ifRight = { response ->
            try {
                val responseText = response
                // 打印接口返回的原始data
                HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
                val rootElement = JsonUtils.json.parseToJsonElement(responseText)
                // A root that is valid JSON but not an object, such as an array, is rejected here.
                if (rootElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return HttpError.Unknown(Exception("response 异常")).left()
                }
                val jsonObject = Requests.fixResponseBody(rootElement)
                val result =
                    if (params.enabled) {
                        val ro =
                            jsonObject["ro"]?.let {
                                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                            } ?: return HttpError.Unknown(Exception("response 异常")).left()

                        // 数据取自 data 字段
                        val data: List<OptionChainItem>? = jsonObject["data"]?.let {
                            JsonUtils.json.decodeFromJsonElement(ListSerializer(OptionChainItem.serializer()), it)
                        }

                        RespData(ro, data)
                    } else {
                        val ro =
                            jsonObject["ro"]?.let {
                                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                            }
                        // In lenient mode, a data field that fails to decode is logged with the
                        // URL path and becomes null instead of failing the call.
                        val data: List<OptionChainItem>? = jsonObject["data"]?.let {
                            try {
                                JsonUtils.json.decodeFromJsonElement(ListSerializer(OptionChainItem.serializer()), it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}",
                                )
                                null
                            }
                        }

                        RespData(ro, data)
                    }

                HSNetwork.responseChain(result)
                return result.right()
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                return HttpError.Unknown(e).left()
            }
        },
    )
}
