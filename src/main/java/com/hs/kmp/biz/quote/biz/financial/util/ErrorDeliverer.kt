/*
 * Adapts a (code, msg) error callback so that it fails a suspended coroutine with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ErrorDeliverer(private val continuation: CancellableContinuation<Any?>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The third argument is false only for codes "404" and "405", and true for any other code.
        val exception = HsNetworkException(
            code,
            msg,
            code !in listOf("404", "405")
        )
        continuation.resumeWithException(exception)
    }
}
