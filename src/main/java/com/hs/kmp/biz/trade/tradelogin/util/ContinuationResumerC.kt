/*
 * Wraps a cancellable continuation as a function so any argument passed in becomes its success
 * result.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import kotlinx.coroutines.CancellableContinuation

internal class ContinuationResumerC(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    fun resume(o: Any?) {
        continuation.resumeWith(Result.success(o))
    }

    override fun invoke(p1: Any?) =
        resume(p1)
}
