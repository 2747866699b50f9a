/*
 * Hands whatever result the request reports straight to the waiting continuation, unchanged.
 */
package com.hs.kmp.trade.execution.submitorder

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SubmitOrderResultCallback(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        continuation.resume(result)
    }
}
