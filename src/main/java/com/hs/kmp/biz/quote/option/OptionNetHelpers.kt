/*
 * Fetches, caches and restores the maximum available asset. requestMaxAvailableAsset parses the
 * raw response text into a RespData, and storeMaxAvailableAsset writes a bean as JSON under a key.
 * readCachedMaxAvailableAsset looks up provider.memoryKey() in the same commonRepository and
 * resumes a waiting coroutine with the decoded bean. A stored bean is found only when the store
 * key equals that memory key.
 */
package com.hs.kmp.biz.quote.option

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.MaxAvailableAssetBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume

internal suspend fun requestMaxAvailableAsset(params: ApiParams): Either<HttpError, RespData<MaxAvailableAssetBean>> {
    // Transport errors pass through unchanged, and only a successful raw body is parsed here.
    return when (val res = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(res.value)
        is Either.Right -> {
            try {
                val strBody = res.value
                HSKLog.i("==HSRQUEST==", "响应数据: $strBody")
                val json = JsonUtils.json
                // Malformed text throws here, and the outer catch turns it into HttpError.Unknown.
                val bodyNotNull = json.parseToJsonElement(strBody)

                if (bodyNotNull is JsonObject) {
                    val body = Requests.fixResponseBody(bodyNotNull)
                    // The return inside the let leaves requestMaxAvailableAsset itself, so a
                    // missing ro yields Left without calling responseChain.
                    val respData = if (params.enabled) {
                        // ro 必须存在，数据从整个响应体解析
                        RespData(
                            body["ro"]?.let { json.decodeFromJsonElement<RespData.Ro>(it) }
                                ?: return Either.Left(HttpError.Unknown(Exception("response 异常"))),
                            json.decodeFromJsonElement<MaxAvailableAssetBean?>(body),
                        )
                    } else {
                        // In this branch ro may be null and the bean comes from the data field.
                        // Undecodable data is logged and left null instead of failing the request.
                        val ro = body["ro"]?.let { json.decodeFromJsonElement<RespData.Ro>(it) }
                        var data: MaxAvailableAssetBean? = null
                        if (body["data"] != null) {
                            try {
                                data = json.decodeFromJsonElement(body["data"]!!)
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${body["data"]}")
                                data = null
                            }
                        }
                        RespData(
                            ro,
                            data,
                        )
                    }
                    // Every parsed response goes through the response chain before it is returned
                    // as Right, including one with a null ro or null data.
                    HSNetwork.responseChain(respData)
                    Either.Right(respData)
                } else {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    // A body that parses as JSON but is an array or a primitive is treated as an
                    // unknown error.
                    Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}

internal suspend fun storeMaxAvailableAsset(memoryKey: String, data: MaxAvailableAssetBean?) {
    val assetJson = try {
        JsonUtils.json.encodeToString(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, tag = JsonUtils.getTag())
        null
    }
    // The same string serves as both key arguments, and a null is passed as the value when
    // encoding failed.
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, assetJson)
}

internal suspend fun readCachedMaxAvailableAsset(
    provider: DcProvider,
    continuation: CancellableContinuation<MaxAvailableAssetBean?>
) {
    // A missing row, a null value or a storage exception all become an empty string, which then
    // fails decoding below.
    val cache: String = try {
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey())
            .first()
            .getOrNull(0)
            ?.value_
            .orEmpty()
    } catch (e: Exception) {
        ""
    }
    val bean = try {
        JsonUtils.json.decodeFromString<MaxAvailableAssetBean?>(cache)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $cache 解码异常", e, tag = JsonUtils.getTag())
        null
    }
    // The continuation is resumed once, with either a bean or null, and no exception is ever
    // passed to it.
    continuation.resume(bean)
}
