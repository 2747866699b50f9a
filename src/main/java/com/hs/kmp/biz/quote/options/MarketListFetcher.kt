/*
 * Sends a request and parses the raw body into a RespData of option-change main data, reporting
 * failures as a Left. A network error passes through unchanged. A body that is not a JSON object,
 * a missing "ro" in strict mode, or a thrown parse error becomes HttpError.Unknown. A parsed
 * result goes through HSNetwork.responseChain before it is returned as a Right.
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
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 发起请求并将响应解析为 RespData<OptionChangeMainData>
 */
internal class MarketListFetcher(private val params: ApiParams) {

    suspend operator fun CoroutineScope.invoke(): Either<HttpError, RespData<OptionChangeMainData>> {
        // On success this gives the raw body text, which is parsed by hand below.
        val result = Requests.requestOriginal(params)

        return when (result) {
            is Either.Left -> Either.Left(result.value)

            is Either.Right -> {
                try {
                    val responseBody = result.value
                    HSKLog.i("==HSRQUEST==", "响应数据: " + responseBody)
                    val json = JsonUtils.json
                    val jsonElement = json.parseToJsonElement(responseBody)
                    // Arrays or primitives such as "[]" or "1" are rejected here.
                    if (jsonElement !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                    val jsonObject = Requests.fixResponseBody(jsonElement)
                    // With params.enabled, "ro" is required and the data is decoded from the whole
                    // object, not from a "data" field; otherwise both are optional.
                    val responseData = if (params.enabled) {
                        val roJson = jsonObject["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val ro = json.decodeFromJsonElement<RespData.Ro>(roJson)
                        val data = json.decodeFromJsonElement<OptionChangeMainData?>(jsonObject)
                        RespData<OptionChangeMainData>(ro, data)
                    }  else {
                        val ro: RespData.Ro? = jsonObject["ro"]?.let {
                            json.decodeFromJsonElement<RespData.Ro>(it)
                        }
                        var data: OptionChangeMainData? = null
                        // A bad "data" field is only logged, so the result still carries ro with
                        // null data.
                        jsonObject["data"]?.let {
                            try {
                                data = json.decodeFromJsonElement<OptionChangeMainData?>(it)
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "Data解析错误(" + params.urlPath + "): " + e + " - " + jsonObject["data"])
                            }
                        }
                        RespData<OptionChangeMainData>(ro, data)
                    }

                    HSNetwork.responseChain(responseData)
                    Either.Right(responseData)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: " + e + "}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }
    }
}
