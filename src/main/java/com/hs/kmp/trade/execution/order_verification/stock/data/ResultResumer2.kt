/*
 * Resumes a cancellable coroutine successfully with whatever value the callback receives, exactly
 * as ResultResumer does.
 */
package com.hs.kmp.trade.execution.order_verification.stock.data

import kotlinx.coroutines.CancellableContinuation

class ResultResumer2<T>(private val continuation: CancellableContinuation<T>) :
   (T) -> Unit {

    override fun invoke(p1: T) {
        onSuccess(p1)
    }

    fun onSuccess(it: T) {
        continuation.resumeWith(Result.success(it))
    }
}
