/*
 * Turns a (code, message) error callback into a coroutine failure by resuming the held
 * continuation with an HsNetworkException.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

private class ErrorResumerJ(
    private val continuation: CancellableContinuation<Any?>,
) : (String, String) -> Unit {
    override fun invoke(code: String, message: String) {
        // The third argument is false only for codes "404" and "405"; for example, "500" gives
        // true.
        continuation.resumeWithException(
            HsNetworkException(
                code,
                message,
                code !in listOf("404", "405"),
            )
        )
    }
}
