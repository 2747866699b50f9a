/*
 * Resumes a suspended coroutine with an HsNetworkException built from a failure callback's code
 * and message.
 */
package com.hs.kmp.trade.execution.order_verification.stock.data

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class FailureCallback<T>(private val continuation: CancellableContinuation<T>) :
    (String, String) -> Unit {

    override fun invoke(p1: String, p2: String) {
        onFailure(p1, p2)
    }

    fun onFailure(code: String, msg: String) {
        // The third argument is false for codes 404 and 405 and true for any other code.
        continuation.resumeWithException(
            HsNetworkException(code, msg, !listOf("404", "405").contains(code))
        )
    }
}
