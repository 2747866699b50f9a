/*
 * Turns a code-and-message failure callback into an HsNetworkException that resumes the
 * continuation. fromServer is false for codes 404 and 405 and true for any other code.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ProfitLossParamFailure(
    private val continuation: CancellableContinuation<Any?>,
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        continuation.resumeWithException(
            HsNetworkException(
                code = code,
                msg = msg,
                fromServer = code !in listOf("404", "405"),
            )
        )
    }
}
