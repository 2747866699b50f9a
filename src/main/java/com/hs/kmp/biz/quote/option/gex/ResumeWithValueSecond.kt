/*
 * A callback that successfully resumes the wrapped continuation with whatever value it receives.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation

internal class ResumeWithValueSecond(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }
}
