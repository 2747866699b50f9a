/*
 * Bridges provider callbacks to a suspended coroutine. A value resumes it normally, while a code
 * and message resume it with an HsNetworkException.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ResumeOnFailure<T>(
    private val continuation: CancellableContinuation<T>
) : (T) -> Unit, (String, String) -> Unit {
    override fun invoke(error: T) {
        continuation.resume(error)
    }

    fun fail(code: String, message: String) {
        // The third argument is false only for codes "404" and "405". For example, "500" gives
        // true.
        continuation.resumeWithException(
            HsNetworkException(code, message, !listOf("404", "405").contains(code))
        )
    }

    override fun invoke(code: String, message: String) = fail(code, message)
}
