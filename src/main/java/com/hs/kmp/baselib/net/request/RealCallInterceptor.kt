/*
 * Builds a Ktor request from an ApiParams description and sends it, either as one HTTP call or as
 * a stream of server-sent events. buildRequest sets the method, URL, timeouts, headers, a trace id
 * and an optional DNS-resolved host, then picks a body encoder by request type. Each encoder signs
 * the caller's non-null params, together with provider-supplied basic params, using a secret
 * looked up per base URL. The form, form-JSON and JSON encoders put the result in the query for
 * GET and in the body otherwise, while multipart always posts. intercept sends once and reports
 * failures to the DNS resolver; interceptSSE builds the same request inside the SSE client and
 * forwards its events into a Flow.
 */
package com.hs.kmp.baselib.net.request

import arrow.core.mapNotNull

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.logger.TraceContext
import com.hs.kmp.baselib.net.chain.Interceptor
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.signature.EncryptUtil
import com.hs.kmp.baselib.net.signature.HmacSHA1Signature
import com.hs.kmp.baselib.utils.toJsonElement

import io.ktor.client.HttpClient
import io.ktor.client.plugins.sse.sse
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.host
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.sse.ServerSentEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Plain calls go through the client passed in here, while SSE calls use HSNetwork's sseClient
 * instead.
 */
class RealCallInterceptor(
    private val client: HttpClient,
) : Interceptor {
    /**
     * The order of steps matters: the Host header is copied from the URL before the DNS swap, so
     * the server still sees the original name while the connection goes to the resolved host.
     * intercept later reads that header when reporting a failure.
     */
    private fun buildRequest(builder: HttpRequestBuilder, apiParams: ApiParams) {
        builder.method = HttpMethod.parse(apiParams.method.value)
        builder.url.takeFrom(apiParams.baseUrl.joinUrl(apiParams.urlPath))

        // 设置总超时时间
        apiParams.timeoutMillis?.toLong()?.let { timeout ->
            builder.timeout {
                // One value covers connect, socket and whole-request time, so timeoutMillis 5000
                // allows up to 5 s for each; a null value leaves the client defaults in place.
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
                requestTimeoutMillis = timeout
            }
        }

        // 设置请求头
        apiParams.headers.forEach { (key, value) ->
            builder.header(key = key, value = value)
        }

        // 统一设置 Host 头
        builder.header("Host", builder.host)

        // Each call to buildRequest gets a new trace id.
        builder.header("client-trace-id", TraceContext.generateTraceId())
        builder.header("Request-Type", "KMP")

        // DNS 转换
        HSNetwork.instance.dnsResolver?.resolve(builder.host)?.takeIf { it.isNotBlank() }?.let { result ->
            builder.host = result
        }
        // 设置请求参数
        when (val type = apiParams.type) {
            is HSRequestType.Form -> applyFormRequest(builder, apiParams)
            is HSRequestType.Json -> applyJsonRequest(builder, apiParams)
            is HSRequestType.FormJson ->  applyFormJsonRequest(builder, apiParams)
            is HSRequestType.FormWithBinaryData -> try {
                // Errors here are logged and rethrown, so buildRequest fails.
                applyMultipartRequest(builder, apiParams, type)
            } catch (e: Exception){
                HSKLog.e("HsException", "Exception: ${ e.message }")
                throw e
            }
        }
    }

    /**
     * 根据请求类型处理请求体
     */
    private fun applyFormRequest(builder: HttpRequestBuilder, apiParams: ApiParams) {
        val urlEncodedParams = apiParams.params.filterValues { it != null }
        val basicParams = HSNetwork.instance.basicParamsProvider?.getParams(apiParams.baseUrl, apiParams.type) ?: emptyMap()
        // The right-hand map wins on duplicate keys, so a caller "uid" to 1 and a basic "uid" to 2
        // yield 2.
        val combinedParams = urlEncodedParams + basicParams
        val buzz = EncryptUtil.instance.encrypt(combinedParams)
        // If no secret provider or secret exists, the empty string is used as the key.
        val sign = HmacSHA1Signature.signSafely(buzz, HSNetwork.instance.secretProvider?.getSecret(apiParams.baseUrl) ?: "")
        // "_sign" is added after signing, so it is not part of the signed input.
        val signedParams = combinedParams + ("_sign" to sign.toString())
        if (builder.method == HttpMethod.Get) {
            // GET 请求，参数放在 URL 查询参数中
            val fullUrl = signedParams.toParameters()
            // appendAll adds to any query parameters already present in the URL rather than
            // replacing them.
            builder.url.parameters.appendAll(fullUrl)
        } else {
            // 非 GET 请求，参数放在请求体中
            val fullUrl = signedParams.toParameters()
            builder.setBody(FormDataContent(fullUrl))
        }
        // The log shows the full signed set, including the basic params.
        HSKLog.i("==HSRQUEST==",
            "发送 ${apiParams.method.value} 请求: ${apiParams.baseUrl.joinUrl(apiParams.urlPath)}\nheader: ${apiParams.headers}\nbody: $signedParams")
    }

    private fun applyFormJsonRequest(builder: HttpRequestBuilder, apiParams: ApiParams) {
        val json = Json
        val basicParams = HSNetwork.instance.basicParamsProvider?.getParams(apiParams.baseUrl, apiParams.type) ?: emptyMap()
        // Basic params and caller params stay as two separate JSON strings; the signature covers
        // both, and they are sent as plain string fields.
        val base = json.encodeToString(basicParams.toJsonElement() as JsonObject)
        val buzz = json.encodeToString(apiParams.params.filterValues { it != null }.toJsonElement() as JsonObject)
        val sign =
            HmacSHA1Signature.signSafely(
                params = EncryptUtil.instance.encrypt(base, buzz),
                secretKey = HSNetwork.instance.secretProvider?.getSecret(apiParams.baseUrl) ?: ""
            )
        // With no non-null caller params, buzz is "{}" and the four fields are still sent.
        val param = mapOf(
            "base" to base,
            "format" to "json",
            "buzz" to buzz,
            "sign" to sign,
        )
        if (builder.method == HttpMethod.Get) {
            // GET 请求，参数放在 URL 查询参数中
            val fullUrl = param.toParameters()
            builder.url.parameters.appendAll(fullUrl)
        } else {
            // 非 GET 请求，参数放在请求体中
            val fullUrl = param.toParameters()
            builder.setBody(FormDataContent(fullUrl))
        }
        HSKLog.i("==HSRQUEST==",
            "发送 ${apiParams.method.value} 请求: ${apiParams.baseUrl.joinUrl(apiParams.urlPath)}\nheader: ${apiParams.headers}\nbody: $param")
    }


    /**
     * The text fields come first in the body, followed by the caller's binary parts from
     * type.formData.
     */
    private fun applyMultipartRequest(
        builder: HttpRequestBuilder,
        apiParams: ApiParams,
        type: HSRequestType.FormWithBinaryData,
    ) {
        // 构建
        val formBody = MultiPartFormDataContent(
            buildList {
                val json = Json
                val basicParams = HSNetwork.instance.basicParamsProvider?.getParams(apiParams.baseUrl, apiParams.type) ?: emptyMap()
                val base = json.encodeToString(basicParams.toJsonElement() as JsonObject)
                val multipartParam = linkedMapOf<String, String>("base" to base)
                // If every param is null or absent, neither buzz nor raw fields are added, and
                // only base and format are signed.
                apiParams.params.filterValues { it != null }
                    .takeIf { it.isNotEmpty() }
                    ?.let { buzzParams ->
                        if (type.buzzJson) {
                            val buzz =
                                json.encodeToString(buzzParams.toJsonElement() as JsonObject)
                            multipartParam["buzz"] = buzz
                        } else {
                            multipartParam.putAll(buzzParams.mapNotNull { entry ->
                                entry.value.toString()
                            })
                        }
                    }
                // "format" is set before signing so it is covered, and "sign" is added after; the
                // linked map keeps this order in the form.
                multipartParam["format"] = "json"
                val sign = HmacSHA1Signature.signSafely(EncryptUtil.instance.encrypt(multipartParam), HSNetwork.instance.secretProvider?.getSecret(apiParams.baseUrl) ?: "")
                multipartParam["sign"] = sign ?: ""
                addAll(formData {
                    multipartParam.forEach { append(it.key, it.value) }
                })
                addAll(type.formData)
            },
        )
        // This overrides the method buildRequest took from apiParams, so multipart is always sent
        // as POST.
        builder.method = HttpMethod.Post
        builder.setBody(formBody)
    }

    // ✅ 设置JSON请求体
    private fun applyJsonRequest(builder: HttpRequestBuilder, apiParams: ApiParams) {
        // JSON requests sign the JSON form of the merged params, but a GET still sends them as
        // query parameters.
        val urlEncodedParams = apiParams.params.filterValues { it != null }
        val basicParams = HSNetwork.instance.basicParamsProvider?.getParams(apiParams.baseUrl, apiParams.type) ?: emptyMap()
        val combinedParams = urlEncodedParams + basicParams
        try {
            // As in the multipart branch, errors here are logged and rethrown, so buildRequest
            // fails.
            val buzz = EncryptUtil.instance.encrypt(combinedParams.toJsonElement())
            val sign = HmacSHA1Signature.signSafely(buzz, HSNetwork.instance.secretProvider?.getSecret(apiParams.baseUrl) ?: "")
            val signedParams = combinedParams + ("_sign" to sign.toString())
            if (builder.method == HttpMethod.Get) {
                val fullUrl = signedParams.toParameters()
                builder.url.parameters.appendAll(fullUrl)
            } else {
                builder.contentType(ContentType.Application.Json)
                // The body is the signed map, "_sign" included, as a JsonElement.
                builder.setBody(signedParams.toJsonElement())
            }
            HSKLog.i("==HSRQUEST==", "发送 ${apiParams.method.value} 请求: ${apiParams.baseUrl.joinUrl(apiParams.urlPath)}\nheader: ${apiParams.headers}\nbody: $signedParams")
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "参数不是JSON数据：${combinedParams}")
            throw e
        }
    }

    /**
     * A fresh builder is made for every call, so no state is shared between requests.
     */
    override suspend fun intercept(chain: Interceptor.Chain): HttpResponse {
        // 获取请求
        val request = chain.requestWrapper()
        val apiParams = request.apiParams

        // 创建请求构建器
        val requestBuilder = HttpRequestBuilder()
        this@RealCallInterceptor.buildRequest(requestBuilder, apiParams)

        // 发送请求
        return runCatching { client.request(requestBuilder) }
            .getOrElse { cause ->
                HSNetwork.instance.dnsResolver?.failed(requestBuilder.headers[HttpHeaders.Host] ?: requestBuilder.host, requestBuilder.host, cause)
                throw cause
            }
    }

    /**
     * The flow is cold: the request is built only when the flow is collected, and each collection
     * opens a new SSE connection with a new trace id. Unlike intercept, failures here are not
     * reported to the DNS resolver.
     */
    override suspend fun interceptSSE(chain: Interceptor.Chain): Flow<ServerSentEvent> {
        // 获取请求
        val request = chain.requestWrapper()
        val apiParams = request.apiParams
        return flow {
            val sseClient = HSNetwork.instance.sseClient
            sseClient.sse(request = {
                this@RealCallInterceptor.buildRequest(this, apiParams)
            }) {
                incoming.collect(SseEventForwarder(this@flow))
            }
        }
    }

    /**
     * Null values are skipped and others become strings, so mapOf("a" to 1, "b" to null) yields
     * only a=1.
     */
    private fun Map<String,Any?>.toParameters(): Parameters {
        val urlEncodedParams = this
        return Parameters.build {
            urlEncodedParams.forEach { (key, value) ->
                value?.let {
                    append(key, it.toString())
                }
            }
        }
    }
}
