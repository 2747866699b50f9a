/*
 * Turns a (code, msg) failure callback into an HsNetworkException and resumes the wrapped
 * continuation exceptionally with it.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ServerErrorHandler<T>(private val continuation: CancellableContinuation<T>) : (String, String) -> Unit {

    fun resumeWithError(code: String, msg: String) {
        // Only codes "404" and "405" are marked as not retryable. For example, "500" gives
        // needRetry = true.
        val needRetry = !listOf("404", "405").contains(code)
        val error = HsNetworkException(code, msg, needRetry)
        continuation.resumeWithException(error)
    }

    override fun invoke(code: String, msg: String) {
        resumeWithError(code, msg)
    }
}
