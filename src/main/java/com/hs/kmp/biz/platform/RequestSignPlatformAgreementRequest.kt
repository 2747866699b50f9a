/*
 * Performs the request for the platform-level agreement and decodes the reply into
 * RespData<PlatformSignAgreementResultBean?>, which QueryPlatformAgreementProvider.queryServer
 * receives through dcConvert. The flow matches the untyped sign-agreement request: transport
 * errors pass through, and the text must parse as a JSON object. The body then goes through
 * Requests.fixResponseBody, ro and data are read according to params.enabled,
 * HSNetwork.responseChain sees the result, and it is returned as Right. Exceptions raised while
 * parsing or decoding become HttpError.Unknown.
 */
package com.hs.kmp.biz.platform

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.agreement.PlatformSignAgreementResultBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 签署平台级别协议
 *
 * 失败时会返回异常
 */
internal suspend inline fun requestSignPlatformAgreementRequest(
    params: ApiParams
): Either<HttpError, RespData<PlatformSignAgreementResultBean?>> {
    return Requests.requestOriginal(params).fold(
        { error -> error.left() },
        { response ->
            try {
                val responseTxt = response

                HSKLog.i("==HSRQUEST==", "响应数据: $responseTxt")
                val json = JsonUtils.json

                // Non-object JSON returns Unknown directly, while malformed text throws and
                // reaches the catch below.
                val responseJson = (json.parseToJsonElement(responseTxt)
                        as? JsonObject) ?: run {
                    val txt = "response 异常"
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    val exception = Exception(txt)
                    return@fold HttpError.Unknown(exception).left()
                }
                val responseBody =
                    Requests.fixResponseBody(responseJson)

                // With enabled set, the bean is decoded from the whole body, so its fields are
                // read from the top level next to ro. A decode failure there is not caught locally
                // and turns the whole call into Unknown.
                val result: RespData<PlatformSignAgreementResultBean?> =
                    if (params.enabled) {
                        // A missing ro is an error only in this branch.
                        val roJson = responseBody["ro"] ?: run {
                            val txt = "response 异常"
                            val exception = Exception(txt)
                            return@fold HttpError.Unknown(exception).left()
                        }
                        val ro = json.decodeFromJsonElement<RespData.Ro>(roJson)
                        val data = json.decodeFromJsonElement<PlatformSignAgreementResultBean?>(responseBody)
                        RespData(ro = ro, data = data)
                    } else {
                        val ro = responseBody["ro"]?.let { roJson ->
                            json.decodeFromJsonElement<RespData.Ro>(roJson)
                        }
                        val dataJson = responseBody["data"]
                        // Only in this branch is a bean that fails to decode logged and dropped to
                        // null, keeping ro and a Right result. A missing data key also gives null,
                        // but without a log.
                        val data = dataJson?.let {
                            try {
                                json.decodeFromJsonElement<PlatformSignAgreementResultBean?>(it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): " +
                                            "$e - ${responseBody["data"]}"
                                )
                                null
                            }
                        }
                        RespData(ro = ro, data = data)
                    }

                // Called before returning, so every successfully parsed result passes through the
                // shared response chain.
                HSNetwork.responseChain(result)

                result.right()
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                HttpError.Unknown(e).left()
            }
        }
    )
}
