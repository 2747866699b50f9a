/*
 * Resumes a cancellable coroutine successfully with the value passed to the callback, so a
 * one-argument success lambda can complete a suspended call.
 */
package com.hs.kmp.trade.execution.order_verification.stock.data

import kotlinx.coroutines.CancellableContinuation

class ResultResumer<T>(private val continuation: CancellableContinuation<T>) :
    (T) -> Unit {
    override fun invoke(p1: T) {
        onSuccess(p1)
    }

    fun onSuccess(it: T) {
        continuation.resumeWith(Result.success(it))
    }
}
