package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation

/**
 * Wraps a continuation as a one-argument function whose call resumes it successfully with the
 * passed value, null included.
 */
private class ResumeWithValueCallback(
    private val continuation: CancellableContinuation<Any?>,
) : ((Any?) -> Unit) {
    fun resume(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }

    override fun invoke(response: Any?) {
        resume(response)
    }
}
