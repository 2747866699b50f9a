/*
 * Turns a callback that takes a code and a message into a failure of the waiting continuation, by
 * resuming it with an HsNetworkException.
 */
package com.hs.kmp.biz.quote.biz.kchart.net

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class HistoryTimeLineErrorCallback(
    private val continuation: CancellableContinuation<Any>,
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The third argument is false only for codes "404" and "405", and true for any other code.
        val exception = HsNetworkException(code, msg, code !in listOf("404", "405"))
        continuation.resumeWithException(exception)
    }
}
