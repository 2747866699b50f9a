/*
 * Wraps a MutableSharedFlow of Result values so producers can emit either data or an
 * HsNetworkException on one stream. Collectors get the results through ResultCollector, and
 * subclasses can reach the raw flow via getSharedFlow.
 */
package com.hs.kmp.biz.flow

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

open class HsSharedFlow<T> {
    /**
     * A replay of one gives each new collector the latest result at once. DROP_OLDEST with no
     * extra buffer means emit never suspends.
     */
    private val flow =
        MutableSharedFlow<Result<T>>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    protected fun getSharedFlow(): MutableSharedFlow<Result<T>> = flow

    suspend fun emit(value: T) {
        flow.emit(Result.success(value))
    }

    suspend fun emit(exception: HsNetworkException) {
        flow.emit(Result.failure(exception))
    }

    /**
     * 订阅数据
     */
    suspend fun collect(success: (T) -> Unit) {
        collect(success, null)
    }

    suspend fun collect(
        success: (T) -> Unit,
        failed: ((HsNetworkException) -> Unit)?,
    ) {
        // A shared flow never completes, so this suspends until the calling coroutine is
        // cancelled.
        flow.collect(ResultCollector(success, failed))
    }

    /**
     * 封装成功值或 HsNetworkException 的结果
     */
    class Result<T> private constructor(private val value: Any?) {
        fun fold(
            onSuccess: (T) -> Unit,
            onFailure: (HsNetworkException) -> Unit,
        ) {
            // The branch depends only on the runtime type, so an HsNetworkException passed to
            // success is routed to onFailure as well.
            when (value) {
                is HsNetworkException -> onFailure(value)
                else -> @Suppress("UNCHECKED_CAST") onSuccess(value as T)
            }
        }

        companion object {
            fun <T> success(value: T): Result<T> = Result(value)

            fun <T> failure(exception: HsNetworkException): Result<T> = Result(exception)
        }
    }
}
