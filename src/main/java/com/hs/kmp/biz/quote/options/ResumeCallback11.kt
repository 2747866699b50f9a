/*
 * Resumes the stored continuation successfully, passing through the value given to the callback.
 */
package com.hs.kmp.biz.quote.options

import kotlinx.coroutines.CancellableContinuation

class ResumeCallback11(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        continuation.resumeWith(Result.success(result))
    }
}
