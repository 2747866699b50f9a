/*
 * Callback that fails a suspended caller with an HsNetworkException built from the error code and
 * message.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

class ResumeOnError(val  continuation: CancellableContinuation<Any?>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        val c = listOf("404", "405")
        // The third argument is false only for codes 404 and 405.
        val ne = HsNetworkException(code, msg, !c.contains(code))
        continuation.resumeWith(Result.failure(ne))
    }
}
