/*
 * Resumes a waiting coroutine successfully with whatever value the (Any?) -> Unit callback
 * receives, null included; invoke only delegates to resumeWithResponse.
 */
package com.hs.kmp.biz.quote.permisson

import kotlinx.coroutines.CancellableContinuation

class PermissionResponseResumer(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {

    fun resumeWithResponse(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }

    override fun invoke(value: Any?) {
        resumeWithResponse(value)
    }
}
