/*
 * Turns a (code, message) error callback into resuming the waiting coroutine with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ErrorReporter(private val continuation: CancellableContinuation<Any?>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // Codes 404 and 405 mark the error as not remote, and every other code, empty included,
        // marks it remote.
        val isRemote = listOf("404", "405").contains(code)
                .not()
        continuation.resumeWithException(HsNetworkException(code, msg, isRemote))
    }
}
