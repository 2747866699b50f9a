/*
 * Does the same as ResumeWithValueCallback and serves as the second callback passed to start(): it
 * resumes with the value, cast unchecked to T.
 */
package com.hs.kmp.biz.quote

import kotlinx.coroutines.CancellableContinuation

internal class ResumeWithValueRetryCallback<T>(
    private val continuation: CancellableContinuation<T>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        continuation.resumeWith(Result.success(value as T))
    }

}
