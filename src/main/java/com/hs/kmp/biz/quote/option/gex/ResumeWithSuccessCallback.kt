/*
 * Callback form of a continuation: each call resumes it normally with the given value, null
 * included.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation

class ResumeWithSuccessCallback(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resumeWith(kotlin.Result.success(value))
    }
}
