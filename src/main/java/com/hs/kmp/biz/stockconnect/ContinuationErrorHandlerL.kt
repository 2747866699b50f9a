/*
 * Adapts a (code, msg) error callback to a suspended caller: invoking it resumes the wrapped
 * continuation with an HsNetworkException, which the caller then sees thrown.
 */
package com.hs.kmp.biz.stockconnect

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ContinuationErrorHandlerL<T>(
    private val continuation: CancellableContinuation<T>
) : (String, String) -> Unit {

    fun failWithNetworkError(code: String, msg: String) {
        val networkError = HsNetworkException(
            code = code,
            msg = msg,
            fromServer = code !in listOf("404", "405")
        )
        continuation.resumeWithException(networkError)
    }

    override fun invoke(code: String, msg: String) {
        failWithNetworkError(code, msg)
    }
}
