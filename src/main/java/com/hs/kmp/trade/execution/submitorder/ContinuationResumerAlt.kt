/*
 * Callback adapter that behaves exactly like ContinuationResumer: invoking it resumes the stored
 * continuation with the nullable result.
 */
package com.hs.kmp.trade.execution.submitorder

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ContinuationResumerAlt(
    private val continuation: CancellableContinuation<SubmitOrderResult?>
) : (SubmitOrderResult?) -> Unit {

    override fun invoke(data: SubmitOrderResult?) {
        continuation.resume(data)
    }
}
