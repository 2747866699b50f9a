/*
 * Adapts a one-argument success callback to a suspended caller: invoking it resumes the wrapped
 * continuation with the data cast to T.
 */
package com.hs.kmp.biz.stockconnect

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ContinuationResumerB<T>(
    private val continuation: CancellableContinuation<T>
) : (Any?) -> Unit {

    fun resume(data: Any?) {
        @Suppress("UNCHECKED_CAST")
        continuation.resume(data as T)
    }

    override fun invoke(data: Any?) {
        resume(data)
    }
}
