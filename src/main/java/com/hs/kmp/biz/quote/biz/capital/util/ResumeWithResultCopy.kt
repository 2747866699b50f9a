package com.hs.kmp.biz.quote.biz.capital.util

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the held continuation successfully with whatever value the callback receives, passing it
 * on unchanged.
 */
internal class ResumeWithResultCopy(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) = resumeWithValue(value)

    fun resumeWithValue(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }
}
