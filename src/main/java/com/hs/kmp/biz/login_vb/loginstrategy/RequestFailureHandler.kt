/*
 * Turns an error code and message into a failed resumption of a coroutine continuation, carrying
 * an HsNetworkException whose showToast flag depends on the code.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes [continuation] with an [HsNetworkException] built from the error
 * `code` and `msg`.
 */
internal class RequestFailureHandler(
    private val continuation: CancellableContinuation<Any?>,
) : (String, String) -> Unit {
    fun reportFailure(
        code: String,
        msg: String,
    ) {
        // For example, code "500" gives showToast true, while "404" or "405" give false.
        val showToast = listOf("404", "405").none { it == code }
        val exception = HsNetworkException(code, msg, showToast)
        continuation.resumeWith(Result.failure(exception))
    }

    override fun invoke(
        code: String,
        msg: String,
    ) = reportFailure(code, msg)
}
