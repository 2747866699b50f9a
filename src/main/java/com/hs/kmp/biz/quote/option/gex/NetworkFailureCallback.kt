/*
 * Turns a (code, message) failure report into an HsNetworkException that resumes the held
 * continuation with an error.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class NetworkFailureCallback(
    private val continuation: CancellableContinuation<Any?>,
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // Third argument is false only for codes "404" and "405".
        continuation.resumeWithException(HsNetworkException(code, msg, !listOf("404", "405").contains(code)))
    }
}
