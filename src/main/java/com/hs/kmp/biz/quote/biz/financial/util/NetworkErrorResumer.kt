/*
 * Fails a suspended coroutine with an HsNetworkException built from an error code and message.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class NetworkErrorResumer<T>(
    val continuation: CancellableContinuation<T>,
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The flag is false only for codes "404" and "405"; "500" gives true.
        val need404Retry = code !in listOf("404", "405")
        continuation.resumeWithException(
            HsNetworkException(code, msg, need404Retry),
        )
    }
}
