/*
 * Fetches the move-close-price response as raw text, parses it into a RespData of
 * OptionMoveClosePriceData, and saves such data as JSON in the common cache repository.
 * requestMoveClosePrice passes request failures straight through as Left, then parses the body in
 * one of two modes chosen by params.enabled: a strict mode that requires "ro", and a lenient mode
 * where both "ro" and "data" are optional. Parsed responses go through HSNetwork.responseChain
 * before being returned as Right. Parsing exceptions become HttpError.Unknown.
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
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun requestMoveClosePrice(
    params: ApiParams
): Either<HttpError,RespData<OptionMoveClosePriceData>> {

    // A network failure returns at once as Left, and only the raw body string goes on to parsing.
    val response = Requests.requestOriginal(params)

    val bodyText = when (response) {
        is Either.Left -> return Either.Left(response.value)
        is Either.Right<String> -> response.value

    }


    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $bodyText")

        val jsonElement = JsonUtils.json.parseToJsonElement(bodyText)
        val respData: RespData<OptionMoveClosePriceData> = when {
            jsonElement is JsonObject -> {
                if(params.enabled) {
                    val root = Requests.fixResponseBody(jsonElement)
                    // In strict mode a missing "ro" is a failure, returned as Left before
                    // responseChain runs.
                    if (!root.containsKey("ro")) {
                        return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }

                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(root["ro"]!!)
                    // The data is decoded from the whole root object, not from a "data" field, so
                    // in this mode its fields sit beside "ro".
                    val data = JsonUtils.json.decodeFromJsonElement<OptionMoveClosePriceData>(root)
                    RespData(ro, data)
                }else{
                    val root = Requests.fixResponseBody(jsonElement)
                    var ro: RespData.Ro? = null
                    var data: OptionMoveClosePriceData? = null
                    // In lenient mode each key is optional, so a body with only "ro" gives a
                    // RespData whose data is null.
                    if (root.containsKey("ro")) {
                        // 解析 Ro
                        val roElement = root["ro"]!!
                        ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    }
                    if (root.containsKey("data")) {
                        // 解析 Data
                        val dataElement = root["data"]!!
                        // A bad "data" payload is only logged, so data stays null and the response
                        // still succeeds with ro alone.
                        try {
                            data = JsonUtils.json.decodeFromJsonElement<OptionMoveClosePriceData>(dataElement)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${root["data"]}")
                        }
                    }
                    RespData(ro, data)
                }
            }

            else -> {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
        }
        // Both object branches reach responseChain before the result is wrapped in Right.
        HSNetwork.responseChain(respData)
        Either.Right(respData)

    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}



internal suspend fun saveMoveClosePrice(memoryKey: String, moveClosePrice: OptionMoveClosePriceData) {
    val dao = DcCacheUtil.commonRepository
    val jsonStr = try {
        JsonUtils.json.encodeToString(OptionMoveClosePriceData.serializer(), moveClosePrice)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    // The memoryKey fills both key arguments of the row.
    dao.insertOrReplaceItem(memoryKey, memoryKey, jsonStr)
}
