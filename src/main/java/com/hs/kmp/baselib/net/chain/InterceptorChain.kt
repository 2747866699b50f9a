/*
 * Walks the wrapper's interceptor list one position at a time: proceed builds a chain for index +
 * 1, calls the interceptor at index with it, and returns that interceptor's result. Each
 * interceptor decides whether to go deeper by calling proceed on the chain it received, so the
 * list must end with one that answers without proceeding.
 */
package com.hs.kmp.baselib.net.chain

import com.hs.kmp.baselib.net.request.HSRequestWrapper
import com.hs.kmp.biz.exception.HSException
import io.ktor.client.statement.HttpResponse
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.Flow

/**
 * 按顺序执行请求中的拦截器, index 为当前要执行的拦截器位置
 */
class InterceptorChain(
    private val index: Int,
    requestConfig: HSRequestWrapper
) : Interceptor.Chain {
    private val wrapper: HSRequestWrapper

    init {
        this.wrapper = requestConfig
    }

    override fun requestWrapper(): HSRequestWrapper {
        return wrapper
    }

    /**
     * 继续后面的其他拦截器
     */
    @Throws(HSException::class)
    override suspend fun proceed(requestWrapper: HSRequestWrapper): HttpResponse {
        // The list is read from the wrapper passed in, not the stored one. With 3 interceptors,
        // reaching index 3 means the last one still called proceed, so this throws.
        if (index >= requestWrapper.interceptors.size) throw AssertionError()
        /**
         * 继续后续的链处理
         */
        val chain = InterceptorChain(index + 1, requestWrapper)
        val interceptor = requestWrapper.interceptors[index]
        /**
         * 结束后回来获取结果
         */
        val response = interceptor.intercept(chain)
        // intercept is declared non-null, but an implementation outside Kotlin's null checks could
        // still return null; this turns that into an error that names the interceptor.
        @Suppress("SENSELESS_COMPARISON")
        if (response == null) throw NullPointerException("interceptor $interceptor returned null")
        return response
    }

    override suspend fun proceedSSE(requestWrapper: HSRequestWrapper): Flow<ServerSentEvent>? {
        if (index >= requestWrapper.interceptors.size) throw AssertionError()
        /**
         * 继续后续的链处理
         */
        val chain = InterceptorChain(index + 1, requestWrapper)
        val interceptor = requestWrapper.interceptors[index]
        /**
         * 结束后回来获取结果
         */
        val response = interceptor.interceptSSE(chain)
        // Unlike proceed, a null flow is returned as is.
        return response
    }
}
