package com.hs.kmp.biz.quote.options

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the continuation with p1 as success; invoke at most once.
 */
class ResumeCallbackE(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        resume(p1)
    }

    fun resume(p1: Any?) {
        continuation.resumeWith(Result.success(p1))
    }
}
