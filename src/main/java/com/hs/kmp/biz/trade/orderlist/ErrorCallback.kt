/*
 * Adapts a two-string callback into a coroutine failure: invoking it resumes the held continuation
 * with an HsNetworkException built from the code and message.
 */
package com.hs.kmp.biz.trade.orderlist

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class ErrorCallback(
    private val continuation: CancellableContinuation<Any?>,
) : ((String, String) -> Unit) {

    fun resumeWithError(code: String, msg: String) {
        continuation.resumeWithException(
            HsNetworkException(
                code,
                msg,
                !listOf("404", "405").contains(code)
            )
        )
    }

    override fun invoke(p1: String, p2: String) = resumeWithError(p1, p2)
}
