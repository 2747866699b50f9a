package com.hs.kmp.biz.quote.biz.financial.util

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ResumeOnFailure<T>(
    private val continuation: CancellableContinuation<T>
) : (T) -> Unit {
    /**
     * Failure resumes with a value of the success type rather than an exception.
     */
    override fun invoke(error: T) {
        continuation.resume(error)
    }
}
