/*
 * Turns a one-value callback into resuming a suspended cancellable continuation with that value.
 */
package com.hs.kmp.trade.order.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ContinuationResumer8(private val continuation: CancellableContinuation<Any?>) :
    (Any?) -> Unit {
    override fun invoke(result: Any?) {
        continuation.resume(result)
    }
}
