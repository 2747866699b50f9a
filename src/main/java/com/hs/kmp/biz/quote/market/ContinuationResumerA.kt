/*
 * Adapts a cancellable continuation into a one-argument callback that resumes it successfully with
 * the given value.
 */
package com.hs.kmp.biz.quote.market

import kotlinx.coroutines.CancellableContinuation

class ContinuationResumerA<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {
    fun resume(value: T) {
        continuation.resumeWith(Result.success(value))
    }
    override fun invoke(p1: T) = resume(p1)
}
