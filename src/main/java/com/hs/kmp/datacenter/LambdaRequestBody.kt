/*
 * Sends a request and turns its raw text into a RespData typed with T, with every failure returned
 * as an HttpError on the left of an Either. A successful body is parsed as a JSON object,
 * normalized, split into ro and data according to params.enabled, then passed through the network
 * response chain before it is returned.
 */
package com.hs.kmp.datacenter

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 对应Lambda类型的Body
 */
internal object LambdaRequestBody {

    /**
     * 请求
     */
    suspend inline operator fun <reified T> invoke(
        params: ApiParams
    ): Either<HttpError, RespData<T>> {
        val responseEither = Requests.requestOriginal(params)

        // Transport errors from the request are returned unchanged, without any parsing.
        return when (responseEither) {
            is Either.Left -> Either.Left(responseEither.value) // 直接传递错误
            is Either.Right -> {
                try {
                    val responseJson = responseEither.value
                    HSKLog.i("==HSRQUEST==", "响应数据: $responseJson")
                    val jsonElement = JsonUtils.json.parseToJsonElement(responseJson)

                    // A body that parses but is not an object, such as an array, is reported as an
                    // unknown error.
                    if (jsonElement !is JsonObject) {
                        HSKLog.e("==HSRQUEST==","响应解析错误")
                        Either.Left(HttpError.Unknown(Exception("response 异常")))
                    } else {
                        val response = Requests.fixResponseBody(jsonElement)

                        // 包装响应，解析ro字段
                        val baseResponse = if (params.enabled) {
                            // 启用时ro必须存在，整个响应体解析为数据
                            val roJsonElement =
                                response["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                            // Enabled mode: a missing ro returns from invoke at once and skips the
                            // response chain; otherwise T is decoded from the whole object, so for
                            // {"ro":{...},"list":[]} it sees both keys. Decode failures here reach
                            // the outer catch.
                            val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJsonElement)
                            val baseData = JsonUtils.json.decodeFromJsonElement<T>(response)
                            RespData(ro, baseData)
                        } else {
                            val ro = response["ro"]?.let {
                                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                            }
                            // Disabled mode: a bad ro still fails the whole call, but a bad or
                            // missing data only logs and leaves the data null, so the caller gets
                            // Right with null data.
                            val baseData: T? = response["data"]?.let {
                                try {
                                    JsonUtils.json.decodeFromJsonElement<T>(it)
                                } catch (e: Exception) {
                                 HSKLog.e(
                                     "==HSRQUEST==",
                                     "Data解析错误(${params.urlPath}): ${e} - ${response["data"]}"
                                 )
                                    null
                                }
                            }


                            RespData(ro, baseData)
                        }

                        // Runs before Right is built; an exception thrown here is caught below and
                        // turns the call into a Left.
                        HSNetwork.instance.responseChain(baseResponse)

                        Either.Right(baseResponse)
                    }
                } catch (e: Exception) {
                    // 响应数据不能解析时，返回未知错误
                    HSKLog.e("==HSRQUEST==","响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }

    }

}
