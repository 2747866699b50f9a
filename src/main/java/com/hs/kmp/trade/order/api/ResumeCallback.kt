package com.hs.kmp.trade.order.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Callback that resumes the continuation with the received value.
 */
class ResumeCallback(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    /**
     * Invoke at most once; resuming the same continuation twice throws IllegalStateException.
     */
    override fun invoke(value: Any?) {
        continuation.resume(value)
    }
}
