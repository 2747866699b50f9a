/*
 * Fails the suspended coroutine from an error callback by resuming it with an HsNetworkException
 * built from the code and message.
 */
package com.hs.kmp.trade.execution.submitorder

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class NetworkErrorHandler2(
    private val continuation: CancellableContinuation<SubmitOrderResult?>
) : (String, String) -> Unit{

    override fun invoke(code: String, msg: String) {
        // The flag is false only for codes "404" and "405"; "500" gives true.
        val error = HsNetworkException(code, msg, code !in listOf("404", "405"))
        continuation.resumeWithException(error)
    }
}
