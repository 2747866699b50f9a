/*
 * Fetches and caches the option combination ten-level quote. fetchCombTenLevel turns every
 * transport or parse failure into a Left HttpError. Parsed data goes through
 * HSNetwork.responseChain before it is returned as Right.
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
import com.hs.kmp.biz.quote.options.bean.OptionCombTenLevelResp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.json.JsonObject

/**
 * 期权组合十档盘口请求：解析响应并交给 HSNetwork 响应链处理。
 */
internal suspend fun fetchCombTenLevel(
    params: ApiParams
): Either<HttpError, RespData<OptionCombTenLevelResp?>> {
    // Yields either an HttpError, passed on as Left, or the raw response body string.
    val res = Requests.requestOriginal(params)
    return when (res) {
        is Either.Left -> res.value.left()
        is Either.Right -> try {
            val string = res.value
            HSKLog.i("==HSRQUEST==", "响应数据: $string")
            val json = JsonUtils.json.parseToJsonElement(string)
            // Only a JSON object can hold the ro and data fields; anything else ends as an Unknown
            // error.
            if (json !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return HttpError.Unknown(Exception("response 异常")).left()
            }

            val fixedJson = Requests.fixResponseBody(json)
            // When enabled, ro is mandatory: a missing ro returns Left at once and skips
            // responseChain. The whole fixed object, not its data field, is decoded as
            // OptionCombTenLevelResp.
            val data: RespData<OptionCombTenLevelResp?> = if (params.enabled) {
                RespData(
                    JsonUtils.json.decodeFromJsonElement(
                        RespData.Ro.serializer(),
                        fixedJson["ro"] ?: return HttpError.Unknown(Exception("response 异常")).left()
                    ),
                    JsonUtils.json.decodeFromJsonElement(OptionCombTenLevelResp.serializer(), fixedJson)
                )
            } else {
                // Here both parts are optional and become null when absent; a data field that
                // fails to decode is logged and becomes null rather than failing the request.
                RespData(
                    fixedJson["ro"]?.let { roJson ->
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJson)
                    },
                    fixedJson["data"]?.let { dataJson ->
                        try {
                            JsonUtils.json.decodeFromJsonElement(OptionCombTenLevelResp.serializer(), dataJson)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${fixedJson["data"]}"
                            )
                            null
                        }
                    }
                )
            }
            // An exception thrown by the chain is caught below and returned as an Unknown Left.
            HSNetwork.responseChain(data)
            data.right()
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            HttpError.Unknown(e).left()
        }
    }
}

/**
 * 将 OptionCombTenLevelResp 序列化后写入缓存库，以 memoryKey 作为键。
 */
internal suspend fun writeCombTenLevelCache(memoryKey: String, data: OptionCombTenLevelResp) {
    // The key fills both of the first two arguments; if encoding fails, the error is logged and
    // null is passed as the value.
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            JsonUtils.json.encodeToString(OptionCombTenLevelResp.serializer(), data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
