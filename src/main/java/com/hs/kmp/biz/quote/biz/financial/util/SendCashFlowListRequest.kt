/*
 * Sends a request, parses the raw response text into a RespData holding a SheetListDataBean,
 * passes it through HSNetwork.responseChain and returns it as Right, while request errors pass
 * through unchanged as Left. params.enabled selects one of two parsing modes: the first decodes
 * the whole body as the sheet and requires an "ro" field, and the second reads optional "ro" and
 * "data" fields and tolerates a malformed "data". Any other exception during parsing becomes
 * HttpError.Unknown.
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
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

internal suspend fun sendCashFlowListRequest(
    params: ApiParams,
): Either<HttpError, RespData<SheetListDataBean>> {
    when (val result = Requests.requestOriginal(params)) {
        is Either.Right -> {
            return try {
                HSKLog.i("==HSRQUEST==", "响应数据: ${result.value}")
                val body = JsonUtils.json.parseToJsonElement(result.value)
                // A body that parses to a JSON array or primitive is returned as Left before any
                // field lookup.
                if (body !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return "response 异常".let { Either.Left(HttpError.Unknown(Exception(it))) }
                }
                val fixedBody = Requests.fixResponseBody(body)
                //构造RespData
                val respData = if (params.enabled) {
                    // The sheet is decoded from the whole fixed body, not from its "data" field; a
                    // missing "ro" returns Left from the function.
                    RespData(
                        ro = JsonUtils.json.decodeFromJsonElement(
                            RespData.Ro.serializer(),
                            fixedBody["ro"]
                                ?: return "response 异常".let { Either.Left(HttpError.Unknown(Exception(it))) }),
                        data = JsonUtils.json.decodeFromJsonElement(
                            SheetListDataBean.serializer().nullable,
                            fixedBody
                        )
                    )
                } else {
                    // In this mode both fields are optional and stay null when absent.
                    var ro: RespData.Ro? = null
                    var data: SheetListDataBean? = null

                    fixedBody["ro"]?.let {
                        ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }

                    fixedBody["data"]?.let {
                        // A malformed "data" is only logged and leaves data null, so the response
                        // still succeeds with ro alone.
                        try {
                            data = JsonUtils.json.decodeFromJsonElement(
                                SheetListDataBean.serializer().nullable,
                                it
                            )
                        } catch (error: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $error - ${fixedBody["data"]}")
                        }
                    }

                    RespData(
                        ro = ro,
                        data = data
                    )
                }
                // The response chain runs before returning; an exception it throws is caught below
                // and returned as Left.
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }

        }

        is Either.Left -> return Either.Left(result.value)
    }
}
