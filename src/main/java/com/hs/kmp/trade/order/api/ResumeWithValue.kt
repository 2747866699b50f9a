/*
 * Completes the suspended coroutine normally with the received value, which may be null.
 */
package com.hs.kmp.trade.order.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResumeWithValue(private val continuation: CancellableContinuation<Any?>) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resume(value)
    }
}
