/*
 * Resumes the suspended coroutine successfully with the callback's value; invoke at most once.
 */
package com.hs.kmp.biz.quote.option

import kotlinx.coroutines.CancellableContinuation

class SuccessCallback(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }
}
