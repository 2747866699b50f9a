/*
 * Adapts a CancellableContinuation into a (T) -> Unit callback that resumes it with the value
 * passed.
 */
package com.hs.kmp.biz.quote.options

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ContinuationResumer<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {
    fun resume(v: T) {
        continuation.resume(v)
    }

    override fun invoke(v: T) {
        resume(v)
    }
}
