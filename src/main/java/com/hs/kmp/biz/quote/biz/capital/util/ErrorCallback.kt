/*
 * Bridges a (code, msg) error callback to coroutines by resuming the held continuation with an
 * HsNetworkException, which the suspended caller then sees thrown.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ErrorCallback(private val continuation: CancellableContinuation<Any?>) : ((String, String) -> Unit) {

    override fun invoke(code: String, msg: String) {
        // The third argument is false only for codes "404" and "405", true for any other code.
        val exception = HsNetworkException(code, msg, listOf("404", "405").contains(code).not())
        continuation.resumeWithException(exception)
    }
}
