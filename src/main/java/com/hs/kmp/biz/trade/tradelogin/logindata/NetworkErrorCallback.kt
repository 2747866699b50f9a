/*
 * Turns a (code, message) error callback into a coroutine failure by resuming the captured
 * continuation with an HsNetworkException carrying both values.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class NetworkErrorCallback(private val continuation: CancellableContinuation<Any>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        continuation.resumeWithException(HsNetworkException(code, msg))
    }
}
