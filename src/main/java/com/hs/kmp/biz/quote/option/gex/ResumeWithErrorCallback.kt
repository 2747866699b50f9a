/*
 * Adapts a (code, message) callback so that calling it fails a suspended continuation with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

private class ResumeWithErrorCallback(
    private val continuation: CancellableContinuation<Any?>,
) : ((String, String) -> Unit) {
    fun resumeWithError(code: String, msg: String) {
        val spamErrors = listOf("404", "405")
        // Codes "404" and "405" pass false as the third argument, and every other code passes
        // true.
        val e = HsNetworkException(code, msg, spamErrors.contains(code).not())
        continuation.resumeWith(Result.failure(e))
    }

    override fun invoke(code: String, msg: String) {
        resumeWithError(code, msg)
    }
}
