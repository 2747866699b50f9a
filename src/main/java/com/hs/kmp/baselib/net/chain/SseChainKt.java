package com.hs.kmp.baselib.net.chain;

import io.ktor.sse.ServerSentEvent;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SseChain 协程辅助：调用 [Interceptor.Chain.proceedSSE] 必须在挂起函数/协程内（Kotlin suspend 的自动 continuation）。
 */
public final class SseChainKt {
    
    /**
     * Called from Java, this returns either the Flow or the coroutine suspension marker; in the
     * latter case $completion later receives the Flow.
     */
    @Nullable
    public static Object proceedSse(
        @NotNull 
        Interceptor $this$proceedSse,
        @NotNull 
        Interceptor.Chain chain,
        @NotNull 
        Continuation<? super Flow<ServerSentEvent>> $completion) {
        return proceedSseInternal($this$proceedSse, chain, $completion);
    }

    public static Object proceedSseDelegate(
        Interceptor $this$proceedSseDelegate,
        Interceptor.Chain chain,
        Continuation<? super Flow<ServerSentEvent>> $completion) {
        return proceedSse($this$proceedSseDelegate, chain, $completion);
    }

    public static Object proceedSseInternal(
        Interceptor $this$proceedSseInternal,
        Interceptor.Chain chain,
        Continuation<? super Flow<ServerSentEvent>> $completion) {
        // The request passed on comes from chain.requestWrapper().
        return chain.proceedSSE(chain.requestWrapper(), $completion);
    }
    
}
