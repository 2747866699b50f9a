/*
 * Wraps a continuation as a (T) -> Unit success callback that resumes the suspended caller with
 * the value.
 */
package com.hs.kmp.bizsearch.repository

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeValueCallback<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {
    fun resumeWithValue(value: T) {
        // This must run at most once for each continuation.
        continuation.resume(value)
    }

    override fun invoke(value: T) {
        resumeWithValue(value)
    }
}
