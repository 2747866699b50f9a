/*
 * Adapts a one-argument error callback so calling it resumes the coroutine normally with that
 * value.
 */
package com.hs.kmp.biz.quote.explore

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * 以回调结果恢复协程
 */
internal class ErrorResumer<T>(
        private val continuation: CancellableContinuation<T>
) : (T) -> Unit {
    override fun invoke(err: T) = continuation.resume(err)
}
