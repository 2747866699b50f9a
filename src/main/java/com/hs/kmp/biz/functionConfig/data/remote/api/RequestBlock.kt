/*
 * Runs a raw request and converts its text response into either an HttpError or a RespData of
 * FunctionBadgeVersionsDto. The body is logged, parsed as a JSON object, repaired, then split into
 * ro and a payload, strictly or loosely according to params.enabled. The response chain receives
 * the data before it is returned, and exceptions during parsing or in the chain become
 * HttpError.Unknown.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionBadgeVersionsDto
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 请求执行块
 */
internal class RequestBlock(private val params: ApiParams) {
    suspend fun run(): Either<HttpError, RespData<FunctionBadgeVersionsDto>> {
        val result = Requests.requestOriginal(params)

        // The Left value is rewrapped only to change the Right type; the error itself is not
        // altered.
        return when (result) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> {
                val rawResponse = result.value

                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $rawResponse")

                    val responseBody = JsonUtils.json.parseToJsonElement(rawResponse)
                    // A well-formed JSON array or primitive is rejected here, since the code below
                    // reads fields by name.
                    if (responseBody !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }

                    // 修正响应体
                    val repairedBody = Requests.fixResponseBody(responseBody)

                    // When enabled, ro is mandatory and the payload is decoded from the whole
                    // repaired body rather than from a data field. Decode errors here are not
                    // caught locally, so they reach the outer catch and fail the whole call.
                    val data = if (params.enabled) {
                        val roElement = repairedBody["ro"]
                        if (roElement == null) {
                            return Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }

                        val ro = JsonUtils.json.decodeFromJsonElement(
                            RespData.Ro.serializer(),
                            roElement
                        )
                        val payload = JsonUtils.json.decodeFromJsonElement(
                            FunctionBadgeVersionsDto.serializer().nullable,
                            repairedBody
                        )

                        RespData(ro, payload)
                    } else {
                        // Otherwise ro is optional and may stay null, while the payload comes from
                        // the data field only.
                        val ro = repairedBody["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                        }

                        val payload = repairedBody["data"]?.let {
                            try {
                                JsonUtils.json.decodeFromJsonElement(
                                    FunctionBadgeVersionsDto.serializer().nullable,
                                    it
                                )
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${repairedBody["data"]}"
                                )
                                // A bad data field is logged and dropped, so the call still
                                // succeeds with a null payload.
                                null
                            }
                        }

                        RespData(ro, payload)
                    }

                    // 执行响应处理链
                    HSNetwork.responseChain(data)

                    Either.Right(data)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }
    }
}
