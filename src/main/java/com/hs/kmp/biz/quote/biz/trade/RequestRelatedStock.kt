/*
 * Fetches related-stock data and parses the raw body into a RespData that holds a list of
 * RelatedStockBean. A failed network call is returned at once. A body that is not a JSON object, a
 * missing "ro" in enabled mode, or any parse exception that is not caught inside a branch becomes
 * HttpError.Unknown. If "data" is absent, the list is null in either mode and no error is raised.
 */
package com.hs.kmp.biz.quote.biz.trade

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 请求关联正股数据，并将响应解析为 RespData
 */
suspend fun requestRelatedStock(
    params: ApiParams
) : Either<HttpError, RespData<List<RelatedStockBean>?>> {
    val response = Requests.requestOriginal(params)
    if (response is Either.Left) {
        return Either.Left(response.value)
    }
    val responseString = when (response) {
        is Either.Right -> response.value
        is Either.Left -> "{}"
    }
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $responseString")
        val defJson = JsonUtils.json

        // parseToJsonElement throws on malformed text, and the catch below turns that into
        // HttpError.Unknown. Valid JSON that is an array or a primitive is rejected here instead.
        val jsonObject = defJson.parseToJsonElement(responseString)
        if (jsonObject !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        // 修复特殊格式的response
        val fixJsonObject = Requests.fixResponseBody(jsonObject)

        // If enabled, "ro" must exist and the list is decoded from the "data" field. Any failure
        // there goes to the outer catch as HttpError.Unknown.
        val result = if (params.enabled) {
            val jsonObject = fixJsonObject["ro"] ?: return Either.Left(
                HttpError.Unknown(
                    Exception("response 异常")
                )
            )
            // 解析ro对象
            val roBean = defJson.decodeFromJsonElement<RespData.Ro>(jsonObject)
            // 解析源结构的data对象
            val dataBean =
                fixJsonObject["data"]?.let { defJson.decodeFromJsonElement<List<RelatedStockBean>?>(it) }

            Pair(roBean, dataBean)

        } else {
            // 解析ro字段
            val roBean: RespData.Ro? = fixJsonObject["ro"]?.let {
                defJson.decodeFromJsonElement<RespData.Ro>(it)
            }

            // In disabled mode only a bad "data" is forgiven: it is logged with the URL path and
            // the full data value, then treated as null. A bad "ro" still fails the call.
            val dataBean = fixJsonObject["data"]?.let { json ->
                try {
                    defJson.decodeFromJsonElement<List<RelatedStockBean>?>(json)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixJsonObject["data"]}")
                    null // 或者处理异常情况
                }
            }
            Pair(roBean, dataBean)// 原样返回字段
        }
        val resp = RespData(result.first, result.second)
        // Every parsed response, from either branch, goes through the shared response chain before
        // it is returned as Right.
        HSNetwork.responseChain(resp)
        return (Either.Right(resp)) as Either<HttpError, RespData<List<RelatedStockBean>?>>
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
