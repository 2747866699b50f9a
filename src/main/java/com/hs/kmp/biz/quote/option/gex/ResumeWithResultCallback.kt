/*
 * Adapts a one-argument callback so that calling it resumes a suspended continuation successfully
 * with the response, and a continuation may be resumed only once.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation

private class ResumeWithResultCallback(
    private val continuation: CancellableContinuation<Any?>,
) : ((Any?) -> Unit) {
    fun resume(response: Any?) {
        continuation.resumeWith(Result.success(response))
    }

    override fun invoke(response: Any?) {
        resume(response)
    }
}
