/*
 * Turns a failure code and message into an HsNetworkException and resumes the waiting coroutine
 * with it, so the suspended call throws.
 */
package com.hs.kmp.trade.execution.submitorder

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class SubmitOrderErrorCallback(
    private val continuation: CancellableContinuation<Any?>
) : (String, String) -> Unit {
    /**
     * The third argument is false only for "404" and "405" and true for any other code, such as
     * "500".
     */
    override fun invoke(code: String, msg: String) {
        val exception = HsNetworkException(
            code,
            msg,
            !(code in listOf("404", "405"))
        )
        continuation.resumeWithException(exception)
    }
}
