/*
 * Turns an error callback's code and message into an HsNetworkException that resumes the waiting
 * coroutine with failure.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/** 错误异常回调 */
internal class FundFlowErrorCallback(
    private val continuation: CancellableContinuation<Any?>
) : (String, String) -> Unit {
    override fun invoke(code: String, message: String) {
        // The third argument is false only for codes "404" and "405", and true for any other code.
        continuation.resumeWithException(
            HsNetworkException(
                code,
                message,
                code !in listOf("404", "405")
            )
        )
    }
}
