/*
 * Sends a quick-entries request with the given ApiParams and turns the raw text body into a
 * RespData holding a nullable list of IPOQuickEntryBean. Transport errors pass through unchanged
 * as Left, and any failure to parse the body becomes HttpError.Unknown. A parsed result goes
 * through HSNetwork.responseChain before it is returned as Right.
 */
package com.hs.kmp.biz.ipocenter

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.ipocenter.bean.IPOQuickEntryBean
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * IPO 快速入口请求处理类，返回类型带 data
 */
class IpoQuickEntriesRequest(
    private val params: ApiParams,
) {
    suspend operator fun invoke(): Either<HttpError, RespData<List<IPOQuickEntryBean>?>> {
        // A request failure returns early via non-local return, so the "{}" fallbacks below are
        // not reached.
        val jsonElement = Requests.requestOriginal(params).onLeft {
            return Either.Left(it)
        }
        try {
            HSKLog.i(TAG, "响应数据: ${jsonElement.getOrElse { "{}" }}")
            val element = JsonUtils.json.parseToJsonElement(jsonElement.getOrElse { "{}" })
            // A top-level value that is not an object, for example a JSON array, is reported as an
            // unknown error.
            if (element !is JsonObject) {
                HSKLog.e(TAG, "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val fixElement = Requests.fixResponseBody(element)
            // When enabled, "ro" must be present and "data" is decoded as the list.
            // Otherwise both "ro" and "data" may be absent.
            val respData: RespData<List<IPOQuickEntryBean>?> = if (params.enabled) {
                val roElement = fixElement["ro"]
                if (roElement == null) {
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                // Unlike the other branch, a malformed "data" here is not caught locally and fails
                // the whole response through the outer catch.
                RespData(
                    JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement),
                    fixElement["data"]?.let { JsonUtils.json.decodeFromJsonElement(ListSerializer(IPOQuickEntryBean.serializer()).nullable, it) },
                )
            } else {
                val roElement = fixElement["ro"]
                val data =
                    try {
                        // Example: "data": {} cannot decode as a list, so it is logged and data
                        // becomes null while ro is kept.
                        fixElement["data"]?.let { JsonUtils.json.decodeFromJsonElement(ListSerializer(IPOQuickEntryBean.serializer()).nullable, it) }
                    } catch (e: Exception) {
                        HSKLog.e(TAG, "Data解析错误(${params.urlPath}): $e - ${fixElement["data"]}")
                        null
                    }
                RespData(roElement?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }, data)
            }
            HSNetwork.responseChain(respData)
            return Either.Right(respData)
        } catch (e: Exception) {
            // Parse errors from either branch end here as HttpError.Unknown.
            HSKLog.e(TAG, "响应解析错误: $e}")
            return Either.Left(HttpError.Unknown(e))
        }
    }

    private companion object {
        const val TAG = "==HSRQUEST=="
    }
}
