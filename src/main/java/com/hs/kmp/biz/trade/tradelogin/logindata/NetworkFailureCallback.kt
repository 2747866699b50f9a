/*
 * Turns a (code, msg) failure callback into a coroutine error by resuming the held continuation
 * with an HsNetworkException.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class NetworkFailureCallback(private val continuation: CancellableContinuation<Any?>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        onFailure(code, msg)
    }

    /**
     * The exception's third argument is false only for the codes 404 and 405.
     */
    fun onFailure(code: String, msg: String) {
        // 捕获原始失败信息并继续抛出异常
        continuation.resumeWithException(
            HsNetworkException(code, msg, code !in listOf("404", "405"))
        )
    }
}
