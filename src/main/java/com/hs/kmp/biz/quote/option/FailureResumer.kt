/*
 * Resumes a continuation with an HsNetworkException built from a failure callback's code and
 * message.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class FailureResumer<T>(
    private val continuation: CancellableContinuation<T>,
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The third argument is false only for "404" and "405"; for example "500" gives true.
        continuation.resumeWithException(
            HsNetworkException(code, msg, code !in listOf("404", "405"))
        )
    }
}
