package com.hs.kmp.baselib.net.chain

import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.Flow

/**
 * SseChain 协程辅助：调用 [Interceptor.Chain.proceedSSE] 必须在挂起函数/协程内（Kotlin suspend 的自动 continuation）。
 */

/**
 * Hands the request on to the next interceptor and returns its Flow.
 */
suspend fun Interceptor.proceedSse(chain: Interceptor.Chain): Flow<ServerSentEvent>? =
    proceedSseInternal(chain)

suspend fun Interceptor.proceedSseDelegate(chain: Interceptor.Chain): Flow<ServerSentEvent>? =
    proceedSse(chain)

suspend fun Interceptor.proceedSseInternal(chain: Interceptor.Chain): Flow<ServerSentEvent>? {
    // The request passed on comes from chain.requestWrapper().
    return chain.proceedSSE(chain.requestWrapper())
}
