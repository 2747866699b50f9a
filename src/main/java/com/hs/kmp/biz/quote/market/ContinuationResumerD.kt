/*
 * Wraps a cancellable continuation as an `(Any?) -> Unit` callback whose invocation resumes it
 * successfully with the argument.
 */
package com.hs.kmp.biz.quote.market

import kotlinx.coroutines.CancellableContinuation

class ContinuationResumerD(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    fun resume(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }
    override fun invoke(p1: Any?) = resume(p1)
}
