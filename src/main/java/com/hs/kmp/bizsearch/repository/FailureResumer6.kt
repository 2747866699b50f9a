/*
 * Wraps a cancellable continuation as a failure callback that resumes the waiting coroutine with
 * an HsNetworkException from code and message.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

private class FailureResumer6<T>(private val continuation: CancellableContinuation<T>) :
    (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // Codes "404" and "405" make the final argument false; any other, such as "500", makes it
        // true.
        continuation.resumeWithException(
            HsNetworkException(
                code,
                msg,
                code !in listOf("404", "405")
            )
        )
    }
}
