/*
 * Bridges an error callback taking a code and a message into a failed coroutine resumption.
 */
package com.dordevo.quotes.ui.detail.center

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

/**
 * 以 [HsNetworkException] 恢复协程；错误码 404、405 时第三个参数为 false。
 */
class NetworkErrorResumer(private val continuation: CancellableContinuation<Any?>) :
    Function2<String, String, Unit> {
    override fun invoke(code: String, msg: String) {
        // Codes match as exact strings, so "404" passes false while "500" passes true.
        continuation.resumeWith(
            Result.failure(HsNetworkException(code, msg, !listOf("404", "405").contains(code)))
        )
    }
}
