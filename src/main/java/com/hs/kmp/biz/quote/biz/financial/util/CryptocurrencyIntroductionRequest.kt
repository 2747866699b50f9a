/*
 * Sends the cryptocurrency introduction request and parses the response text into a RespData; also
 * stores such data in the common cache as JSON. Transport errors pass through unchanged as Left,
 * while parse failures become HttpError.Unknown.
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
import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroductionRaw
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal suspend fun requestCryptocurrencyIntroduction(params: ApiParams): Either<HttpError, RespData<CryptocurrencyIntroductionRaw>> {
    // A Left from the transport is returned at once; no parsing is attempted.
    val resp = when (val result = Requests.requestOriginal(params)) {
        is Either.Left -> return Either.Left(result.value)
        is Either.Right -> result.value
    }
    return try {
        HSKLog.i("==HSRQUEST==", "响应数据: $resp")
        val element = JsonUtils.json.parseToJsonElement(resp)

        if (element is JsonObject) {
            // 修正后端返回值类型
            val jsonObject = Requests.fixResponseBody(element)
            // With enabled, ro is mandatory and the whole object is decoded as the payload;
            // otherwise the payload is read from the data field.
            val data = if (params.enabled) {
                // ro 必须存在，整个响应体作为数据解析
                val roElement = jsonObject["ro"]
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                RespData(
                    ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement),
                    data = JsonUtils.json.decodeFromJsonElement<CryptocurrencyIntroductionRaw?>(jsonObject)
                )
            } else {
                // Here a missing ro becomes null and a bad data field is logged and becomes null.
                // A malformed ro still throws into the outer catch.
                RespData(
                    ro = jsonObject["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                    },
                    data = try {
                        val value = jsonObject["data"]?.let {
                            JsonUtils.json.decodeFromJsonElement<CryptocurrencyIntroductionRaw?>(it)
                        }
                        value
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}")
                        null
                    }
                )
            }
            // The parsed data goes through the response chain before success is returned; anything
            // it throws is turned into a Left below.
            HSNetwork.responseChain(data)
            Either.Right(data)
        } else {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}

internal suspend fun saveCryptocurrencyIntroductionCache(memoryKey: String, data: CryptocurrencyIntroductionRaw?) {
    val commonRepository = DcCacheUtil.commonRepository
    // If encoding fails, null JSON is stored and the row is still replaced.
    val json = try {
        JsonUtils.json.encodeToString<CryptocurrencyIntroductionRaw?>(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    commonRepository.insertOrReplaceItem(memoryKey, memoryKey, json)
}
