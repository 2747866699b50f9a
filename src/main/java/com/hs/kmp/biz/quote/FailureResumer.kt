/*
 * Turns a (code, message) failure callback into an HsNetworkException that resumes the waiting
 * coroutine.
 */
package com.hs.kmp.biz.quote

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class FailureResumer<T> constructor(
    private val continuation: CancellableContinuation<T>
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The third argument is false only for codes "404" and "405".
        continuation.resumeWithException(
            HsNetworkException(code, msg, listOf("404", "405").contains(code).not())
        )
    }
}
