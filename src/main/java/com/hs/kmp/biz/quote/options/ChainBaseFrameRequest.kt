/*
 * Performs a raw chain-base-frame request and parses its JSON body into RespData, returning any
 * transport or parse failure as Either.Left. The body must be a JSON object; it passes through
 * Requests.fixResponseBody before decoding, and the parsed result is handed to
 * HSNetwork.responseChain before Right is returned.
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
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame
import kotlinx.serialization.json.JsonObject

internal suspend fun requestChainBaseFrame(params: ApiParams): Either<HttpError, RespData<ChainBaseFrame?>> {
    // Transport errors pass through unchanged as Left.
    return Requests.requestOriginal(params).fold({
        Either.Left(it)
    }, {
        try {
            HSKLog.i(
                "==HSRQUEST==",
                "响应数据: $it",
            )

            val rawJson =
                JsonUtils.json.parseToJsonElement(it)
                    as? JsonObject
                    ?: run {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }

            val json = Requests.fixResponseBody(rawJson)

            /********************* parse data start *****************************/

            val responseData =
                if (params.enabled) {
                    // With params.enabled, ro is mandatory and ChainBaseFrame is decoded from the
                    // whole response object, not from a data field; a decode error here is not
                    // caught locally and reaches the outer catch as Left.
                    val ro =
                        json["ro"]?.let { r ->
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), r)
                        } ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val data =
                        json.let { r ->
                            JsonUtils.json.decodeFromJsonElement(ChainBaseFrame.serializer(), r)
                        }

                    RespData(ro, data)
                } else {
                    // Without enabled, ro may be null and only the data field is decoded; a bad
                    // data field is logged and becomes null while the response still succeeds.
                    val ro =
                        json["ro"]?.let { r ->
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), r)
                        }
                    val data =
                        json["data"]?.let { r ->
                            try {
                                JsonUtils.json.decodeFromJsonElement(
                                    ChainBaseFrame.serializer(),
                                    r,
                                )
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${json["data"]}",
                                )
                                null
                            }
                        }

                    RespData(ro, data)
                }

            /********************* parse data end   *****************************/

            HSNetwork.responseChain(responseData)
            Either.Right(responseData)
        } catch (e: Exception) {
            // Any other exception, including a body that is not valid JSON, is logged and returned
            // as Left with HttpError.Unknown.
            HSKLog.e(
                "==HSRQUEST==",
                "响应解析错误: $e}",
            )
            Either.Left(HttpError.Unknown(e))
        }
    })
}
