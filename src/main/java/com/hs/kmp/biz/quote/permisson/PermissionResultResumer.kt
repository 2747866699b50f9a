/*
 * Same success-resuming callback shape: each invocation passes its value, possibly null, to the
 * suspended coroutine through resumeWithResult.
 */
package com.hs.kmp.biz.quote.permisson

import kotlinx.coroutines.CancellableContinuation

class PermissionResultResumer(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {

    fun resumeWithResult(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }

    override fun invoke(value: Any?) {
        resumeWithResult(value)
    }
}
