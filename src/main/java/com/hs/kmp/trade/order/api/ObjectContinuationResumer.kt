/*
 * Wraps a cancellable continuation as a (T) -> Unit callback that resumes it successfully with the
 * given value.
 */
package com.hs.kmp.trade.order.api

import kotlinx.coroutines.CancellableContinuation

internal class ObjectContinuationResumer<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {

    fun resume(t: T) {
        continuation.resumeWith(Result.success(t))
    }

    override fun invoke(t: T) {
        resume(t)
    }
}
