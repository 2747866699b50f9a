/*
 * Callback that resumes its held continuation successfully with whatever value it receives.
 */
package com.hs.kmp.biz.quote.options

import kotlinx.coroutines.CancellableContinuation

class ResumeCallback1(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        continuation.resumeWith(Result.success(result))
    }
}
