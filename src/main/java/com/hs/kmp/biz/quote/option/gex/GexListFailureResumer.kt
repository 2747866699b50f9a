/*
 * Turns a (code, message) failure callback into resuming the continuation with an
 * HsNetworkException whose third argument is false for codes 404 and 405 and true otherwise.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class GexListFailureResumer(private val continuation: CancellableContinuation<Any?>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        continuation.resumeWithException(HsNetworkException(
            code,
            msg,
            !listOf("404", "405").contains(code)
        ))
    }
}
