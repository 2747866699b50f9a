/*
 * Sends an institution shares held request and turns the raw response text into Either an
 * HttpError or a RespData holding the decoded bean. Errors from requestOriginal pass through
 * unchanged. A successful body is logged, parsed to a JSON object, passed through
 * Requests.fixResponseBody, then decoded in one of two layouts chosen by params.enabled. The
 * result goes through HSNetwork.responseChain before it is returned as Right.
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
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldBean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun requestInstitutionSharesHeld(params: ApiParams): Either<HttpError, RespData<InstitutionSharesHeldBean?>> {
    return when (val result = Requests.requestOriginal(params)) {
        is Either.Left -> Either.Left(result.value)
        is Either.Right -> {
            val responseMsg = result.value

            try {
                val json = JsonUtils.json
                HSKLog.i("==HSRQUEST==", "响应数据: $responseMsg")
                val jsonObject = json.parseToJsonElement(responseMsg)
                // A body that parses to an array or a primitive is rejected as an Unknown error;
                // this return leaves the whole function.
                val responseJsonObject = if (jsonObject is JsonObject) Requests.fixResponseBody(jsonObject) else {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                // With enabled true, ro is required and the bean is decoded from the whole
                // response object. Otherwise ro and data are both optional and the bean comes only
                // from the data field, so {"ro":{…}} alone gives RespData(ro, null).
                val data: RespData<InstitutionSharesHeldBean?> = if (params.enabled == true) {
                    val element = responseJsonObject["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    RespData(json.decodeFromJsonElement<RespData.Ro>(element), json.decodeFromJsonElement<InstitutionSharesHeldBean?>(responseJsonObject))
                }else {
                    val ro = responseJsonObject["ro"]?.let { json.decodeFromJsonElement<RespData.Ro>(it) }
                    // A bad data field is logged and becomes null, so a readable ro still comes
                    // back as Right.
                    val data = try {
                        responseJsonObject["data"]?.let{ json.decodeFromJsonElement<InstitutionSharesHeldBean?>(it) }
                    } catch (ex: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $ex - ${responseJsonObject["data"]}")
                        null
                    }
                    RespData(ro, data)
                }
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (ex: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $ex}")
                Either.Left(HttpError.Unknown(ex))
            }
        }
    }
}
