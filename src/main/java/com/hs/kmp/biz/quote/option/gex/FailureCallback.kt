/*
 * Turns a (code, message) failure callback into an HsNetworkException thrown into the wrapped
 * continuation.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class FailureCallback<T>(private val con: CancellableContinuation<T>) : (String, String) -> Unit {

    fun onFailure(code: String, msg: String) {
        // For "404" or "405", canRetry is true and the exception's third argument is false; any
        // other code gives true.
        val canRetry = listOf("404", "405").contains(code)
        con.resumeWithException(HsNetworkException(code, msg, !canRetry))
    }

    override fun invoke(p1: String, p2: String) {
        onFailure(p1, p2)
    }
}
