/*
 * Turns an error code and message into an HsNetworkException and resumes the suspended caller with
 * it, so that caller throws.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class FailureHandler(private val continuation: CancellableContinuation<BondCheckPwdBean?>) : (String, String) -> Unit {

    override fun invoke(errorCode: String, errorMsg: String) {
        // The third argument is false only for codes 404 and 405.
        val response = HsNetworkException(errorCode, errorMsg, !listOf("404", "405").contains(errorCode))
        continuation.resumeWithException(response)
    }
}
