/*
 * Resumes the wrapped continuation successfully with whatever value arrives, null included;
 * delivering twice to one continuation throws.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes [continuation] successfully with the delivered value.
 */
internal class ValueResumer2(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    fun deliverResult(data: Any?) {
        continuation.resumeWith(Result.success(data))
    }

    override fun invoke(data: Any?) = deliverResult(data)
}
