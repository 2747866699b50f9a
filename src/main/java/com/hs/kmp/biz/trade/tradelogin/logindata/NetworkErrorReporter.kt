/*
 * Adapts a cancellable continuation into a code-and-message error callback that resumes the
 * coroutine by throwing an HsNetworkException built from both strings.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class NetworkErrorReporter<T>(private val continuation: CancellableContinuation<T>) : Function2<String, String, Unit> {  // 一次性继续体
    fun reportError(code: String, msg: String) {
        // The third argument is false only for "404" or "405"; any other code, such as "500",
        // gives true.
        val ex = HsNetworkException(code, msg, code !in listOf("404", "405"))
        continuation.resumeWithException(ex)
    }

    override fun invoke(code: String, msg: String) {
        reportError(code, msg)
    }
}
