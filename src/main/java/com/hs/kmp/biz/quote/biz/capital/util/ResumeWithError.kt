/*
 * Adapts a code-and-message callback so that it resumes a coroutine continuation with an
 * HsNetworkException; codes 404 and 405 get fromServer false, and every other code gets true.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ResumeWithError(
    private val continuation: CancellableContinuation<Any?>,
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        val isNetworkError = code !in listOf("404", "405")
        val error = HsNetworkException(
            code = code,
            msg = msg,
            fromServer = isNetworkError
        )
        continuation.resumeWithException(error)
    }
}
