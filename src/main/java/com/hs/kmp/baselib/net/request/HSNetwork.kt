/*
 * Builds and holds the shared Ktor clients and sends every request through an interceptor chain.
 * Two clients are built lazily from the current config on first use: one for plain calls with JSON
 * content negotiation, and one for server-sent events. Each call wraps its ApiParams in an
 * HSRequestWrapper, appends a RealCallInterceptor after the registered interceptors and starts the
 * chain at index 0. Parsed responses can be fed back through responseChain to the registered
 * listeners.
 */
package com.hs.kmp.baselib.net.request

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.chain.Interceptor
import com.hs.kmp.baselib.net.chain.InterceptorChain
import com.hs.kmp.baselib.net.chain.ResponseListener
import com.hs.kmp.baselib.net.config.HSBasicParamsProvider
import com.hs.kmp.baselib.net.config.HSHttpConfig
import com.hs.kmp.baselib.net.config.HSSecretProvider
import com.hs.kmp.baselib.net.httpClientEngine
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.exception.HSException
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.sse.SSE
import io.ktor.client.plugins.sse.SSEConfig
import io.ktor.client.statement.HttpResponse
import io.ktor.serialization.kotlinx.json.json
import io.ktor.sse.ServerSentEvent
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow

object HSNetwork {
    /**
     * Returns the object itself, so callers can use an instance-style accessor.
     */
    val instance: HSNetwork get() = this

    /**
     * Read only when a client is first built, so updateHttpConfig must run before the first access
     * to client or sseClient; later changes do not reach clients already created.
     */
    private var httpConfig = com.hs.kmp.baselib.net.config.HSHttpConfig()

    // 使用懒加载初始化 httpClient
    private val clientLazy = lazy { createClient() }
    private val sseClientLazy = lazy { createSseClient() }

    /**
     * Each getter forces its lazy on first access, and the built client is then kept for the
     * object's lifetime.
     */
    val client: HttpClient
        get() = clientLazy.value

    val sseClient: HttpClient
        get() = sseClientLazy.value

    // 拦截器列表
    private val interceptors = mutableListOf<Interceptor>()
    private val responseListeners = mutableListOf<ResponseListener>()

    var basicParamsProvider: HSBasicParamsProvider? = null

    var secretProvider: HSSecretProvider? = null

    var dnsResolver: HSDnsResolver? = null

    private fun createSseClient(): HttpClient = buildSseClient(httpClientEngine(httpConfig))

    private fun createClient(): HttpClient = buildClient(httpClientEngine(httpConfig))

    private fun buildClient(engine: HttpClientEngine): HttpClient = HttpClient(engine) {
        configureClient()
    }

    private fun HttpClientConfig<*>.configureClient() {
        // With expectSuccess on, Ktor throws a response exception for non-2xx status codes instead
        // of returning the response.
        expectSuccess = true
        HttpResponseValidator { configureResponseValidator() }
        install(HttpTimeout) { configureTimeout() }
        install(ContentNegotiation) { configureContentNegotiation() }
    }

    private fun HttpCallValidatorConfig.configureResponseValidator() {
        // 暂无自定义校验
    }

    private fun HttpTimeoutConfig.configureTimeout() { // 配置超时时间
        // One value serves all three timeouts; with timeoutMillis 15000, the whole request, the
        // connect and the idle socket are each limited to 15 s.
        requestTimeoutMillis = httpConfig.timeoutMillis
        connectTimeoutMillis = httpConfig.timeoutMillis
        socketTimeoutMillis = httpConfig.timeoutMillis
    }

    private fun ContentNegotiationConfig.configureContentNegotiation() {
        json(JsonUtils.json)
    }

    private fun buildSseClient(engine: HttpClientEngine): HttpClient = HttpClient(engine) {
        configureSseClient()
    }

    private fun HttpClientConfig<*>.configureSseClient() {
        expectSuccess = true
        // Unlike the plain client, this one installs no ContentNegotiation and no response
        // validator.
        install(SSE) { configureSse() }
        install(HttpTimeout) { configureSseTimeout() }
    }

    private fun HttpTimeoutConfig.configureSseTimeout() {
        // Long.MAX_VALUE leaves the stream's total lifetime unbounded, while the 60 s socket
        // timeout still ends a stream that stays silent that long.
        requestTimeoutMillis = Long.MAX_VALUE
        connectTimeoutMillis = httpConfig.timeoutMillis // 连接超时
        socketTimeoutMillis = 60_000
    }

    private fun SSEConfig.configureSse() {
        reconnectionTime = 3.seconds // 自动重连间隔
    }

    private fun applyRequestParams(params: ApiParams, wrapper: HSRequestWrapper) {
        wrapper.apiParams = params
    }

    private fun applySseRequestParams(params: ApiParams, wrapper: HSRequestWrapper) {
        wrapper.apiParams = params
    }

    // 添加自定义拦截器
    fun addInterceptor(interceptor: Interceptor) {
        // Interceptors are appended in call order, and each later request takes a snapshot of them
        // ahead of RealCallInterceptor.
        interceptors.add(interceptor)
    }

    // 添加结果监听器
    fun addResponseListener(listener: ResponseListener) {
        responseListeners.add(listener)
    }

    @Throws(HSException::class)
    suspend fun requestResponse(params: ApiParams): HttpResponse {
        val wrapper = HSRequestWrapper.create { applyRequestParams(params, it) }
        // The + operator builds a new list, so interceptors added later never change this chain;
        // RealCallInterceptor is always placed after every registered interceptor.
        wrapper.interceptors = interceptors + RealCallInterceptor(client)
        return InterceptorChain(0, wrapper).proceed(wrapper)
    }

    suspend fun requestSSE(params: ApiParams): Flow<ServerSentEvent> {
        val wrapper = HSRequestWrapper.create {
            applySseRequestParams(params, it)
        }
        wrapper.interceptors = interceptors + RealCallInterceptor(client)
        // The !! turns a null result from proceedSSE into a NullPointerException for the caller.
        return InterceptorChain(0, wrapper).proceedSSE(wrapper)!!
    }

    suspend fun <Data> responseChain(data: Data) {
        // Only RespData values reach listeners, in registration order; anything else is logged and
        // dropped.
        if (data !is RespData<*>) {
            HSKLog.info("HSNetwork", "The data is not RespData!")
            return
        }

        responseListeners.forEach { listener ->
            listener.onResponse(data)
        }
    }

    fun updateHttpConfig(block: (HSHttpConfig) -> HSHttpConfig) {
        // The block receives the current config, and its return value replaces that config
        // wholesale.
        httpConfig = block(httpConfig)
    }
}
