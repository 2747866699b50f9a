/*
 * Defines the contract for request interceptors: each receives a Chain holding the current request
 * wrapper, and either returns a response itself or calls proceed to pass a wrapper to the next
 * interceptor, with a parallel path for server-sent event streams.
 */
package com.hs.kmp.baselib.net.chain

import com.hs.kmp.baselib.net.request.HSRequestWrapper
import com.hs.kmp.biz.exception.HSException
import io.ktor.client.statement.HttpResponse
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.Flow

/**
 * 请求拦截器
 */
interface Interceptor {

    interface Chain {
        fun requestWrapper(): HSRequestWrapper

        @Throws(Exception::class)
        suspend fun proceed(requestWrapper: HSRequestWrapper): HttpResponse

        @Throws(Exception::class)
        suspend fun proceedSSE(requestWrapper: HSRequestWrapper): Flow<ServerSentEvent>?
    }

    /**
     * 拦截请求，可用于日志、Header、Retry 等处理
     * @param chain 请求链
     * @return 返回 HttpResponse 或原请求链继续执行
     */
    @Throws(HSException::class)
    suspend fun intercept(chain: Chain): HttpResponse

    /**
     * By default the SSE path adds no work of its own and forwards the chain's current wrapper
     * unchanged to the next interceptor.
     */
    suspend fun interceptSSE(chain: Chain): Flow<ServerSentEvent>? = chain.proceedSSE(chain.requestWrapper())

}
