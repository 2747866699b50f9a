/*
 * Exposes a continuation as a callback taking Any? that resumes the suspended caller successfully
 * with that value.
 */
package com.hs.kmp.biz.watchlist.impl

import kotlinx.coroutines.CancellableContinuation

internal class ResumeWithValueCallback(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    fun resume(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }

    override fun invoke(value: Any?) {
        resume(value)
    }
}
