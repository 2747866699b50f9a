/*
 * Wraps a CancellableContinuation as a (code, msg) function that resumes it with an
 * HsNetworkException built from both strings.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class ErrorResumer(private val continuation: CancellableContinuation<*>) : (String, String) -> Unit {
    fun resumeWithError(code: String, msg: String) {
        @Suppress("UNCHECKED_CAST")
        val cont = continuation as CancellableContinuation<Any?>
        // Only codes "404" and "405" count as non-business errors, so "500" or any other code
        // gives isBizError true.
        val isBizError = code !in listOf("404", "405")
        cont.resumeWithException(HsNetworkException(code, msg, isBizError))
    }

    override fun invoke(code: String, msg: String) {
        resumeWithError(code, msg)
    }
}
