/*
 * Holds the helpers behind the provider. One encodes an EmptyData value and stores it in the
 * common repository. The other turns an ApiParams request into either an HTTP error or parsed
 * RespData. Parsing reads the raw body as a JSON object, normalises it with fixResponseBody,
 * builds RespData in one of two layouts chosen by params.enabled, and passes the result to the
 * response chain before returning it.
 */
package com.hs.kmp.biz.watchlist.impl

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import arrow.core.getOrElse

internal suspend fun saveBottomCacheEntry(key: String, data: Any?) {
    val comR = DcCacheUtil.commonRepository

    val dataStr = try {
        // The cast sits inside the try, so a value that is not EmptyData is logged like an
        // encoding error and null is stored under the key.
        JsonUtils.json.encodeToString(EmptyData.serializer().nullable, data as EmptyData?)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    comR.insertOrReplaceItem(key, key, dataStr)
}

internal suspend fun parseServerResponse(params: ApiParams): Either<HttpError, RespData<EmptyData>> {
    val requestorRst = Requests.requestOriginal(params)
    return try {
        // getOrElse is inline, so this return leaves the whole function with the request error
        // unchanged.
        val resp = requestorRst.getOrElse {
            return Either.Left(it)
        }.also {
            HSKLog.i("==HSRQUEST==", "响应数据: $it")
        }

        // 获取 JSON 对象
        val json = JsonUtils.json.parseToJsonElement(resp) as? JsonObject ?: run {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        val fixJson = Requests.fixResponseBody(json)

        // With enabled, a body {"ro":{...},"a":1} gets ro from its ro field and data from the full
        // object. Without it, ro and data are each read from their own field and may be null.
        val respData: RespData<EmptyData> = if (params.enabled) {
            // 必须要有ro，data 按整个响应体解析
            val ro = fixJson["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
            RespData(
                ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), ro),
                data = JsonUtils.json.decodeFromJsonElement(EmptyData.serializer().nullable, fixJson),
            )
        } else {
            RespData(//解析ro
                ro = fixJson["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) },
                data = fixJson["data"]?.let {
                    try {
                        JsonUtils.json.decodeFromJsonElement(EmptyData.serializer().nullable, it)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixJson["data"]}")
                        null
                    }
                }
            )
        }

        // Runs before Right is returned, so any exception it throws is caught below and reported
        // as HttpError.Unknown.
        HSNetwork.responseChain(respData)

        Either.Right(respData)

    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}
