/*
 * Resumes the waiting continuation with the success value as is, just like the result callback
 * does.
 */
package com.hs.kmp.trade.execution.submitorder

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SubmitOrderSuccessCallback(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resume(value)
    }
}
