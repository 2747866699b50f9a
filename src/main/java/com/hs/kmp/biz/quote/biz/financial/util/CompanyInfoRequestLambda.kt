/*
 * Performs a request with the given ApiParams and turns the raw response string into
 * Either<HttpError, RespData<GSJJBean>>. The string is parsed to a JsonObject and normalized by
 * Requests.fixResponseBody. RespData is then built in one of two ways chosen by params.enabled,
 * passed to HSNetwork.responseChain and returned as Right. A request error is returned unchanged
 * as Left, and any caught parse or decode exception becomes Left(HttpError.Unknown).
 */
package com.hs.kmp.biz.quote.biz.financial.util

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.GSJJBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

class CompanyInfoRequestLambda(
    private val params: ApiParams,
) : suspend (CoroutineScope) -> Either<HttpError, RespData<GSJJBean>> {

    override suspend fun invoke(scope: CoroutineScope): Either<HttpError, RespData<GSJJBean>> {
        // The non-local return passes a request error straight out as Left without parsing.
        val origin = Requests.requestOriginal(params).getOrElse {
            return Either.Left(it)
        }

        val responseRaw = try {
            HSKLog.i("==HSRQUEST==", "响应数据: $origin")
            val jsonObj = JsonUtils.json.parseToJsonElement(origin)
            // A response that parses to an array or primitive is rejected here.
            if (jsonObj !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }

            val body = Requests.fixResponseBody(jsonObj)
            // When enabled, "ro" is required and GSJJBean is decoded from the whole body, not from
            // a "data" field.
            val respData = if (params.enabled) {
                val ro = body["ro"]?.let {
                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                } ?: run {
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val data = JsonUtils.json.decodeFromJsonElement<GSJJBean?>(body)
                RespData(ro, data)
            } else {
                // When not enabled, a missing "ro" gives null, but a malformed one throws to the
                // outer catch.
                val ro = body["ro"]?.let {
                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                }
                val data = body["data"]?.let {
                    // Only data decoding errors are absorbed here: they are logged with the raw
                    // "data" value and become null.
                    try {
                        JsonUtils.json.decodeFromJsonElement<GSJJBean?>(it)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${body["data"]}")
                        null
                    }
                }
                RespData(ro, data)
            }
            // Runs before returning; an exception it throws is turned into Left by the catch
            // below.
            HSNetwork.responseChain(respData)
            respData
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")

            return Either.Left(HttpError.Unknown(e))
        }
        return Either.Right(responseRaw)

    }
}
