/*
 * Turns a failure callback's code and message into an HsNetworkException that is thrown into the
 * waiting coroutine.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class FailureResumer(val continuation: CancellableContinuation<Any?>) :
        (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The third argument is false only for code "404" or "405" and true for every other code.
        continuation.resumeWithException(
            HsNetworkException(
                code,
                msg,
                !listOf("404", "405").contains(code)
            )
        )
    }
}
