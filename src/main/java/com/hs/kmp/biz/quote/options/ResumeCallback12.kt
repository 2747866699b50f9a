/*
 * Callback that completes its continuation successfully with the value it receives, nullable
 * included.
 */
package com.hs.kmp.biz.quote.options

import kotlinx.coroutines.CancellableContinuation

class ResumeCallback12(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        continuation.resumeWith(Result.success(result))
    }
}
