package com.hs.kmp.biz.quote.options

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the continuation with the value as success; invoke at most once.
 */
class ResumeCallbackJ(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        resume(p1)
    }

    fun resume(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }
}
