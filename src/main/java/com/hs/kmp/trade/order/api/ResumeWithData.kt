/*
 * Resumes a suspended coroutine normally with whatever value the callback receives, null included.
 */
package com.hs.kmp.trade.order.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResumeWithData(private val continuation: CancellableContinuation<Any?>) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resume(value)
    }
}
