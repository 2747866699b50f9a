/*
 * Sends params through Requests.requestOriginal and turns the raw body into RespData holding an
 * OptionInsChangesBean. Transport errors pass through; a non-object body or any exception while
 * parsing becomes HttpError.Unknown. params.enabled picks a strict decode or a lenient one, and
 * each successful result goes through HSNetwork.responseChain before returning as Right.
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
import com.hs.kmp.biz.quote.options.bean.OptionInsChangesBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal class UsInstitutionalChangesRequest(
    private val params: ApiParams,
) {

    suspend operator fun invoke(): Either<HttpError, RespData<OptionInsChangesBean>>  {
        val errorOrResponse: Either<HttpError, String> = Requests.requestOriginal(params)
        // The when gives the method's result, except for the early return on a missing ro in the
        // strict branch.
        val respOrError: Either<HttpError, RespData<OptionInsChangesBean>> =  when (errorOrResponse) {
            is Either.Left -> {
                Either.Left(errorOrResponse.value)
            }

            is Either.Right -> {
                val response = errorOrResponse.value
                try {
                    HSKLog.i(tag = "==HSRQUEST==", message = "响应数据: $response")
                    val jsonEle = JsonUtils.json.parseToJsonElement(response)
                    if (jsonEle is JsonObject) {
                        val json: JsonObject = Requests.fixResponseBody(jsonEle)
                        // ro 为必需字段，data 取自整个响应体
                        val respData = if (params.enabled) {
                            // A missing ro returns Left straight from invoke, skipping
                            // responseChain; the bean is decoded from the whole fixed body, and a
                            // decode failure there reaches the outer catch.
                            RespData<OptionInsChangesBean>(
                                ro = json["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常"))),
                                data = JsonUtils.json.decodeFromJsonElement<OptionInsChangesBean>(json)
                            )
                        } else {
                            // The lenient branch keeps a null ro and reads the bean only from the
                            // data field.
                            var respData =
                                RespData<OptionInsChangesBean>(
                                    ro = json["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) },
                                    data = if (json["data"] != null) {
                                        try {
                                            // A data field that fails to decode is logged with the
                                            // url path and left null, so the call still returns
                                            // Right with just ro.
                                            JsonUtils.json.decodeFromJsonElement<OptionInsChangesBean>(json["data"]!!)
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                tag = "==HSRQUEST==",
                                                message = "Data解析错误(${params.urlPath}): $e - ${json["data"]}"
                                            )
                                            null
                                        }
                                    } else null
                                )

                            respData
                        }
                        HSNetwork.responseChain(respData)

                        Either.Right(respData)
                    } else {
                        // A body that parses but is not a JSON object, such as an array, is
                        // rejected.
                        HSKLog.e(tag = "==HSRQUEST==", message = "响应解析错误")
                        Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                } catch (e: Exception) {
                    // Parse failures, including a strict-branch bean that does not decode, end
                    // here as Unknown wrapping the exception.
                    HSKLog.e(tag = "==HSRQUEST==", message = "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }
        return respOrError
    }
}
