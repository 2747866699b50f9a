/*
 * Runs a request for the given ApiParams and turns the raw response text into an Either. Left
 * carries an HttpError and Right carries a RespData of the optional "ro" block plus a
 * SubmitOrderResult. The text is parsed as JSON and passed through Requests.fixResponseBody, then
 * decoded along one of two paths chosen by params.enabled. Any exception thrown while parsing or
 * decoding becomes HttpError.Unknown.
 */
package com.hs.kmp.trade.execution.submitorder

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

class ParseOrderResponseCoroutine(
    private val params: ApiParams
) {

    suspend fun execute(): Either<HttpError, RespData<SubmitOrderResult>> {

        val either = Requests.requestOriginal(params)

        // A request failure is rewrapped with the same error value and skips parsing entirely.
        if (either is Either.Left) {
            return Either.Left(either.value)

        } else {
            try {
                // A null content throws here and is caught below as HttpError.Unknown.
                val content = either.getOrNull()!!
                HSKLog.i("==HSRQUEST==", "响应数据: $content")
                val jsonElement = JsonUtils.json.parseToJsonElement(content)
                // An array or primitive at the top level is rejected, because every field below is
                // looked up by key.
                if (jsonElement !is JsonObject){
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    val throwable = Exception("response 异常")
                    return Either.Left(HttpError.Unknown(throwable))
                }
                val fixJsonElement = Requests.fixResponseBody(jsonElement)

                // With enabled set, "ro" is mandatory and its absence returns Left at once; the
                // result is decoded from the whole object, not from a "data" field.
                val result: RespData<SubmitOrderResult> = if (params.enabled) {
                    val roJsonElement = fixJsonElement["ro"] ?: run{
                        val throwable = Exception("response 异常")
                        return Either.Left(HttpError.Unknown(throwable))
                    }
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJsonElement)
                    val data = JsonUtils.json.decodeFromJsonElement(SubmitOrderResult.serializer().nullable,fixJsonElement)
                    RespData(ro, data)
                }else {
                    // Otherwise "ro" and "data" are both optional, and a missing key yields null
                    // for that part.
                    val roJsonElement = fixJsonElement["ro"]
                    val ro = if (null == roJsonElement) null else {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJsonElement)
                    }
                    val dataJsonElement = fixJsonElement["data"]
                    val data: SubmitOrderResult? =if (null == dataJsonElement){
                        null
                    }else{
                        val urlPath = params.urlPath
                        // A data decode failure is logged with the URL path and gives null data
                        // instead of failing the whole response.
                        try {
                            JsonUtils.json.decodeFromJsonElement(SubmitOrderResult.serializer().nullable, dataJsonElement)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误($urlPath): $e - ${fixJsonElement["data"]}")
                            null
                        }
                    }
                    RespData(ro, data)

                }
                // The result passes through HSNetwork.responseChain before it is returned; an
                // exception thrown there also ends as Left.
                HSNetwork.responseChain(result)
                return Either.Right(result)
            }catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                return Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
