/*
 * Adapts a cancellable continuation to a one-argument function; invoking it resumes the suspended
 * coroutine with the passed value.
 */
package com.hs.kmp.biz.quote.options

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ContinuationResumeCallback8(private val continuation: CancellableContinuation<Any?>) :
    (Any?) -> Unit {
    fun resume(value: Any?) {
        continuation.resume(value)
    }

    override fun invoke(p1: Any?) {
        resume(p1)
    }
}
