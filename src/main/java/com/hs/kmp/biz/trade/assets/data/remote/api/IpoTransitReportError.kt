/*
 * Turns an error callback's code and message into an HsNetworkException and fails the held
 * continuation with it. Code "404" or "405" makes fromServer false, and any other code makes it
 * true.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class IpoTransitReportError(private val continuation: CancellableContinuation<Any?>) :
    (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The list is typed Any, so the String code is matched against "404" and "405" with
        // equals.
        val notRetryCodes = listOf<Any>("404", "405")
        val isRetryable = code !in notRetryCodes
        val ex = HsNetworkException(
            code = code,
            msg = msg,
            fromServer = isRetryable
        )
        continuation.resumeWithException(ex)
    }
}
