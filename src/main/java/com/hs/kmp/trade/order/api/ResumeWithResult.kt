/*
 * Passes the callback's value, null included, to the waiting coroutine as its successful result.
 */
package com.hs.kmp.trade.order.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResumeWithResult(private val continuation: CancellableContinuation<Any?>) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resume(value)
    }
}
