/*
 * Turns a (code, message) failure callback into resuming a cancellable continuation with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

internal class FailureResumer<T>(
    private val continuation: CancellableContinuation<T>
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) = fail(code, msg)

    private fun fail(code: String, msg: String) {
        // The flag is false only for the codes "404" and "405"; any other code, including an empty
        // one, sets it true.
        val isErrorOrSuccess = listOf("404", "405").contains(code).not()
        val ex = HsNetworkException(code, msg, isErrorOrSuccess)
        continuation.resumeWith(Result.failure(ex))
    }
}
