/*
 * Turns a code-and-message error callback into an HsNetworkException that resumes a suspended
 * coroutine, so the failure is thrown where the coroutine is waiting.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ErrorResumer(private val continuation: CancellableContinuation<Any?>) :
    (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The third argument is false only for the codes 404 and 405
        val businessException =
            HsNetworkException(code, msg, !(code == "404" || code == "405"))
        // A continuation can be resumed only once, so no other callback may resume this same
        // continuation.
        continuation.resumeWithException(businessException)
    }
}
