/*
 * Turns a (code, msg) error callback into a failed resumption of a suspended coroutine by resuming
 * its continuation with an HsNetworkException.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class NetworkErrorResumer(
    private val continuation: CancellableContinuation<Any>,
) : (String, String) -> Unit {
    fun resumeWithError(code: String, msg: String) {
        // The third argument is false only for codes 404 and 405, and true for every other code.
        val apiError = HsNetworkException(
            code, msg, code !in listOf("404", "405"),
        )
        continuation.resumeWithException(apiError)
    }

    override fun invoke(code: String, msg: String) {
        resumeWithError(code, msg)
    }
}
