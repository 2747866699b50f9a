/*
 * Adapts a continuation to a two-String error callback that fails the suspended call with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class ResumeWithNetworkError3(
    private val continuation: CancellableContinuation<Any?>
) : (String, String) -> Unit {
    fun resumeWithError(code: String, msg: String) {
        // For example, "500" sets requiresLogin to true and "405" sets it to false.
        val requiresLogin = code !in listOf("404", "405")
        continuation.resumeWithException(
            HsNetworkException(code, msg, requiresLogin)
        )
    }

    override fun invoke(p1: String, p2: String) {
        resumeWithError(p1, p2)
    }
}
