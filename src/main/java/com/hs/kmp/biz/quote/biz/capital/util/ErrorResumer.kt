/*
 * Wraps a continuation in an error callback that makes the suspended caller throw an
 * HsNetworkException built from the error's code and message.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ErrorResumer<T>(private val continuation: CancellableContinuation<T>) : (String, String) -> Unit {
    override fun invoke(code: String, message: String) {
        // The third argument is false only for codes "404" and "405"; "500", for example, gives
        // true.
        val ex = HsNetworkException(
            code, message,
            !listOf("404", "405").contains(code)
        )
        continuation.resumeWithException(ex)
    }
}
