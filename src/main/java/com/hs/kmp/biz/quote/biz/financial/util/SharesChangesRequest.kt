/*
 * Performs the share-change HTTP request and turns its raw text into an Either. Transport errors
 * pass through unchanged as Left. A parsed body is normalized by Requests.fixResponseBody and
 * split into a RespData holding the "ro" status and the decoded "data" list. It is decoded
 * strictly or leniently depending on params.enabled, then passed to HSNetwork.responseChain before
 * being returned as Right. Any exception along the way, including one from responseChain, becomes
 * Left with HttpError.Unknown.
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
import com.hs.kmp.biz.quote.biz.financial.bean.ShareChangeBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 股本变动
 */
suspend fun requestSharesChanges(params: ApiParams): Either<HttpError, RespData<List<ShareChangeBean>?>> {
    return Requests.requestOriginal(params).fold(
        ifLeft = { Either.Left(it) },
        ifRight = { respText ->
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $respText")
                val resp = JsonUtils.json.parseToJsonElement(respText)
                // Valid JSON that is not an object, such as an array, is rejected here; text that
                // is not JSON at all throws and reaches the outer catch.
                if (resp !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val result = Requests.fixResponseBody(resp)
                // When enabled, a missing "ro" returns Left, and the list is decoded from the
                // "data" field. Decode errors here reach the outer catch and become Left.
                val respData = if (params.enabled) {
                    RespData(
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(
                            result["ro"] ?: return Either.Left(
                                HttpError.Unknown(Exception("response 异常"))
                            )
                        ), result["data"]?.let { JsonUtils.json.decodeFromJsonElement<List<ShareChangeBean>?>(it) }
                    )
                } else {
                    // Lenient path: a missing "ro" gives a null status, and a bad "data" field is
                    // logged and becomes null instead of failing the request. A malformed "ro"
                    // still throws to the outer catch.
                    RespData(
                        result["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) },
                        if (result["data"] != null) {
                            try {
                                JsonUtils.json.decodeFromJsonElement<List<ShareChangeBean>?>(result["data"]!!)
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${result["data"]}")
                                null
                            }
                        } else {
                            null
                        }
                    )
                }
                // responseChain runs before the Right is built, so an exception it throws turns
                // the whole result into Left.
                HSNetwork.responseChain(respData)
                return (Either.Right(respData)) as Either<HttpError, RespData<List<ShareChangeBean>?>>
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                return Either.Left(HttpError.Unknown(e))
            }
        }
    )
}
