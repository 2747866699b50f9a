/*
 * Fails a suspended coroutine with an HsNetworkException built from the error code and message;
 * the third argument is false only for 404 and 405.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

class ResumeFailure<T>(private val cont: CancellableContinuation<T>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        val exception = HsNetworkException(
            code,
            msg,
            code !in listOf("404", "405")
        )
        cont.resumeWith(Result.failure(exception))
    }
}
