/*
 * Performs a raw request for the option ranking and turns the JSON body into a RespData holding
 * the ro block and the decoded list, returning Either with an HttpError on failure. Network errors
 * pass through unchanged, and parse failures become HttpError.Unknown. apiParams.enabled chooses
 * between a strict decode and a lenient one that tolerates a bad data field. A successful response
 * goes through HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun requestPreUsOptionRanking(
    apiParams: ApiParams
): Either<HttpError, RespData<List<OptionRankBean>>> {
    val either = Requests.requestOriginal(apiParams)
    if (either is Either.Left) {
        return Either.Left(either.value)
    }
    val body = either.getOrElse { "{}" }
    // 将原始响应数据转换成JsonObject
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $body")
        // A body that parses to a non-object, such as an array, is rejected before fixResponseBody
        // sees it, and malformed text throws into the outer catch.
        val jsonElement = JsonUtils.json.parseToJsonElement(body)
        if (jsonElement !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val bodyJson = Requests.fixResponseBody(jsonElement)

        val response: RespData<List<OptionRankBean>>
        // When enabled, the "data" field is decoded as the list and a missing "ro" fails the
        // request.
        if (apiParams.enabled) {
            val ro = bodyJson["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))

            // A data element that cannot be decoded throws here and fails the whole request
            // through the outer catch.
            val data = bodyJson["data"]?.let { JsonUtils.json.decodeFromJsonElement<List<OptionRankBean>>(it) }

            response = RespData(ro, data)
        } else {
            // 获取 ro
            val ro = bodyJson["ro"]?.let {
                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
            }

            // 获取 Data
            val data: List<OptionRankBean>? = bodyJson["data"]?.let { dataElement ->
                try {
                    JsonUtils.json.decodeFromJsonElement<List<OptionRankBean>>(dataElement)
                } catch (e: Exception) {
                    // 记录解析失败的信息
                    HSKLog.e("==HSRQUEST==",
                        "Data解析错误(${apiParams.urlPath}): $e - ${bodyJson["data"]}")
                    // In the lenient path, a bad data element is logged and becomes null, and ro
                    // may also be null, yet the request still succeeds.
                    null
                }
            } // 否则返回null，即没有这个data字段

            // 组装最终响应
            response = RespData(ro = ro, data = data)
        }

        // 响应链处理
        HSNetwork.responseChain(response)

        Either.Right(response)

    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==","响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
