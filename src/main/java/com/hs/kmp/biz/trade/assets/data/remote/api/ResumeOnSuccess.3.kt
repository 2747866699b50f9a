package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the caller with the value. A second resume of the same continuation throws
 * IllegalStateException.
 */
class ResumeOnSuccess(
    private val continuation: CancellableContinuation<Any?>
) : ((Any?) -> Unit) {

    override fun invoke(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }
}
