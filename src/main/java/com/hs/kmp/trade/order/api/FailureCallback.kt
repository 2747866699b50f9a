/*
 * Turns a code-and-message failure callback into resuming a cancellable continuation with an
 * HsNetworkException.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class FailureCallback(private val continuation: CancellableContinuation<Any?>) :
    (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The third argument is false only for codes "404" and "405".
        val e = HsNetworkException(code, msg, code !in listOf("404", "405"))
        continuation.resumeWithException(e)
    }
}
