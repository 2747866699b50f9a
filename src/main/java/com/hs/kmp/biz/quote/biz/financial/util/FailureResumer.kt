/*
 * Turns a (code, msg) failure callback into a coroutine failure by resuming the wrapped
 * continuation with an HsNetworkException.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class FailureResumer<T>(private val continuation: CancellableContinuation<T>) :
    (String, String) -> Unit {
    /**
     * The third argument is false only when code is exactly "404" or "405"; any other code, even
     * an empty one, passes true.
     */
    override operator fun invoke(code: String, msg: String) {
        // 404 / 405 are reported as non-retryable
        continuation.resumeWithException(
            HsNetworkException(
                code,
                msg,
                !listOf("404", "405").contains(code)
            )
        )
    }
}
