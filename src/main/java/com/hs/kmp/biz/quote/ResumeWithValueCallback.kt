/*
 * Resumes the continuation successfully with the value, cast unchecked to T, so a wrong type fails
 * later at the caller.
 */
package com.hs.kmp.biz.quote

import kotlinx.coroutines.CancellableContinuation

internal class ResumeWithValueCallback<T>(
    private val continuation: CancellableContinuation<T>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        continuation.resumeWith(Result.success(value as T))
    }

}
