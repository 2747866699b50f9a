/*
 * Function object that resumes the wrapped continuation successfully with the value it is called
 * with.
 */
package com.hs.kmp.biz.quote.options

import kotlinx.coroutines.CancellableContinuation

class ResumeCallback10(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        continuation.resumeWith(Result.success(result))
    }
}
