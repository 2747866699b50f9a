package com.hs.kmp.biz.quote.biz.capital.util

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * Parses the raw body by hand so ro and data decode separately. Any exception thrown while parsing
 * becomes HttpError.Unknown.
 */
internal suspend fun multiFundFlowRequest(params: ApiParams):
        Either<HttpError, RespData<List<MultiFundDistributionBean>>> {
    // 获取原始响应
    val result = Requests.requestOriginal(params)

    return result.fold(
        { httpError ->
            // 请求失败
            Either.Left(httpError)
        },
        { rawResponse ->
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $rawResponse")

                // 先解析为JsonElement
                val jsonElement = JsonUtils.json.parseToJsonElement(rawResponse)

                // 确保是JsonObject
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    // A body that is valid JSON but not an object, such as an array, is rejected
                    // here.
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                // 检查并修复响应格式
                val fixedJsonObject = Requests.fixResponseBody(jsonElement)

                // 先解析ro
                val ro = if (params.enabled) {
                    // When params.isEnabled, a missing "ro" fails the whole call. Otherwise ro may
                    // be null.
                    val roElement = fixedJsonObject["ro"]
                        ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                } else {
                    fixedJsonObject["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                }

                // 再解析data
                val data = if (params.enabled) {
                    // In this mode the list is decoded from the whole fixed object, not its "data"
                    // field, and a decode failure falls to the outer catch.
                    JsonUtils.json.decodeFromJsonElement(
                        ListSerializer(MultiFundDistributionBean.serializer()).nullable,
                        fixedJsonObject
                    )
                } else {
                    // A missing or undecodable "data" becomes null and is only logged, so the
                    // response with its ro still succeeds.
                    fixedJsonObject["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(MultiFundDistributionBean.serializer()).nullable,
                                it
                            )
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${fixedJsonObject["data"]}"
                            )
                            null
                        }
                    }
                }

                // 组装RespData对象
                val respData = RespData(ro, data)

                // Every successfully parsed response passes through responseChain before it is
                // returned.
                HSNetwork.responseChain(respData)

                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    )
}
