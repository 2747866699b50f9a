/*
 * Turns a (code, message) error callback into resuming a suspended coroutine with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class ErrorCallback(
    private val continuation: CancellableContinuation<Any?>
) : ((String, String) -> Unit) {
    override fun invoke(code: String, msg: String) {
        resumeWithError(code, msg)
    }

    fun resumeWithError(code: String, msg: String) {
        // The awaiting coroutine then throws; the third argument is false only for codes "404" and
        // "405".
        continuation.resumeWithException(
            HsNetworkException(
                code,
                msg,
                code !in listOf("404", "405")
            )
        )
    }
}
