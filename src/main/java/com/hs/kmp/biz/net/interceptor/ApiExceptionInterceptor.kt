/*
 * Turns business-level failures in response bodies into HSException after the rest of the chain
 * has returned. The body is read as a string and parsed as a JSON object. If it has an "ro"
 * member, that member is decoded as RespData.Ro and a not-ok result throws. Otherwise the whole
 * body is decoded as ResultBean and an explicit success of false throws. Null, blank or
 * undecodable bodies are logged where needed and the response is returned unchanged.
 */
package com.hs.kmp.biz.net.interceptor

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.chain.Interceptor
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.exception.HSException
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

/**
 * 处理接口返回的异常错误数据...
 *
 */
internal class ApiExceptionInterceptor : Interceptor {
    @Throws(HSException::class)
    override suspend fun intercept(chain: Interceptor.Chain): HttpResponse {
        // The request goes on first, so every check below runs on the finished response.
        val requestWrapper = chain.requestWrapper()
        val apiParams = requestWrapper.apiParams
        val response = chain.proceed(requestWrapper)
        // Auto-login token responses bypass every body check.
        if (apiParams.urlPath.contains("/std-passport/login/token/autoLogin")) {
            return response
        }
        val body = response.body<String?>()
        if (!body.isNullOrBlank()) {
            val jsonObject = try {
                JsonUtils.decodeFromStringOrThrow(JsonUtils.json.serializersModule.serializer<JsonObject?>(), body)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $body 解码异常", e, JsonUtils.getTag())
                // A non-object body leaves jsonObject null and falls into the ResultBean branch,
                // so plain text is logged twice and then returned.
                null
            }
            val roElement = jsonObject?.get("ro")
            if (roElement != null) {
                // "ro" wrapper format: decode failures propagate
                val ro = JsonUtils.decodeFromJsonElement(
                    JsonUtils.json.serializersModule.serializer<RespData.Ro?>(),
                    roElement
                )
                // Only an explicit not-ok Ro throws; a JSON null under "ro" decodes to null and
                // passes, and missing fields become empty strings.
                if (ro != null && !ro.ok) {
                    throw HSException(
                        code = ro.respCode ?: "",
                        errorMessage = ro.respMsg ?: "",
                        sid = ro.sid ?: "",
                        imei = ro.result?.imei ?: ""
                    )
                }
            } else {
                val bean = try {
                    JsonUtils.decodeFromStringOrThrow(JsonUtils.json.serializersModule.serializer<ResultBean?>(), body)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $body 解码异常", e, JsonUtils.getTag())
                    null
                }
                // A missing success field stays null and is not treated as failure, so
                // {"code":"E1"} with no success key passes through.
                if (bean != null && bean.success == false) {
                    throw HSException(
                        code = bean.code ?: "",
                        errorMessage = bean.msg ?: "",
                        sid = bean.sid ?: "",
                        imei = bean.imei ?: ""
                    )
                }
            }
        }
        return response
    }

    override suspend fun interceptSSE(chain: Interceptor.Chain): Flow<ServerSentEvent>? {
        return super.interceptSSE(chain)
    }

    /**
     * Every field defaults to null so that bodies lacking any of these keys still decode.
     */
    @Serializable
    private class ResultBean(
        val success: Boolean? = null,
        val code: String? = null,
        val msg: String? = null,
        val sid: String? = null,
        val imei: String? = null,
    )
}
