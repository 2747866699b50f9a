/*
 * Exposes a cancellable continuation as a one-argument function that resumes it with the value
 * passed, which can happen only once.
 */
package com.hs.kmp.biz.quote.biz.kchart.net

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class HistoryResumeCallback(
    private val continuation: CancellableContinuation<Any?>
): (Any?) -> Unit {

    fun resume(value: Any?) {
        continuation.resume(value)
    }

    override fun invoke(value: Any?) {
        resume(value)
    }
}
