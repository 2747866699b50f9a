/*
 * Sends one raw request and turns the returned JSON text into a response holding a map of
 * positions, returning either an HttpError or the parsed response. The body must be a JSON object.
 * It is normalized by Requests.fixResponseBody, and then its ro and data fields are decoded. How
 * strictly they are decoded depends on params.enabled. The parsed response is passed to
 * HSNetwork.responseChain before it is returned as Right.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.SecurityPositionListDto
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun requestPositionOnce(
    params: ApiParams,
): Either<HttpError, RespData<HashMap<String, SecurityPositionListDto>?>> {
    return Requests.requestOriginal(params).flatMap { jsonString ->
        try {
            HSKLog.i("==HSRQUEST==", "响应数据: $jsonString")
            val jsonElement = JsonUtils.json.parseToJsonElement(jsonString)

            if (jsonElement !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                // This return leaves requestPositionOnce itself from inside the flatMap lambda,
                // with a Left.
                return HttpError.Unknown(Exception("response 异常")).left()
            }

            val rodata = Requests.fixResponseBody(jsonElement)
            val respData: RespData<HashMap<String, SecurityPositionListDto>?> =
                if (params.enabled) {
                    val ro = rodata["ro"]  ?: return HttpError.Unknown(Exception("response 异常")).left()
                    val decodedRo = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro)
                    // the data field is decoded as the data map here
                    val data = rodata["data"]?.let {
                        JsonUtils.json.decodeFromJsonElement<HashMap<String, SecurityPositionListDto>?>(it)
                    }
                    RespData<HashMap<String, SecurityPositionListDto>?>(
                        ro = decodedRo,
                        data = data,
                    )
                } else {
                    val ro = rodata["ro"]
                    val serializedRo = ro?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }

                    var data: HashMap<String, SecurityPositionListDto>? = null
                    rodata["data"]?.let { dataStr ->
                        try {
                            data = JsonUtils.json.decodeFromJsonElement<HashMap<String, SecurityPositionListDto>?>(
                                dataStr
                            )
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${rodata["data"]}")
                        }
                    }
                    RespData<HashMap<String, SecurityPositionListDto>?>(
                        ro = serializedRo,
                        data = data,
                    )
                }

            // This runs only after decoding has succeeded, so it is skipped on every Left path.
            HSNetwork.responseChain(respData)

            respData.right()
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            HttpError.Unknown(e).left()
        }
    }
}
