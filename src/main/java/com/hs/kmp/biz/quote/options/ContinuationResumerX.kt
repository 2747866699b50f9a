/*
 * Adapts a cancellable continuation into a one-argument function: calling it resumes the suspended
 * coroutine successfully with the given value.
 */
package com.hs.kmp.biz.quote.options

import kotlinx.coroutines.CancellableContinuation

class ContinuationResumerX(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {

    fun resumeWith(value: Any?) {
        continuation.resumeWith(
            Result.success(value)
        )
    }

    override fun invoke(value: Any?) {
        resumeWith(value)
    }
}
